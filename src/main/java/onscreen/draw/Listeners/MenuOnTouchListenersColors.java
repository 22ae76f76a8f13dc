/*
 * Fully opaque ARGB colors for menu item backgrounds: normal, the press tint (UNSELECTEDCOLOR) and
 * selected.
 */
package onscreen.draw.Listeners;

public class MenuOnTouchListenersColors {
	public static final int NORMAL = 0xff1a237e;
	public static final int UNSELECTEDCOLOR = 0xff534bae;
	public static final int MENUSELECTCOLOR = 0xff000051; 
}
