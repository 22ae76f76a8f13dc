package onscreen.draw.Listeners;

/**
 * Color ints shared by all menu listeners as their default background colors.
 */
public class MenuOnTouchListenersColors {
	public static final int NORMAL = -15064194;
	public static final int UNSELECTEDCOLOR = -11318354;
	public static final int MENUSELECTCOLOR = -16777135; 
}
