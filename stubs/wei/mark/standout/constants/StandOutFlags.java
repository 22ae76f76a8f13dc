/*
 * Stand-in for the StandOut floating-window library, which no package registry serves: only the
 * flags this project uses. Each flag is one bit of the value a window's getFlags returns.
 */
package wei.mark.standout.constants;

public class StandOutFlags {
	/** The window body follows the finger while it is dragged. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	/** The window can't be resized from a corner. */
	public static final int FLAG_DECORATION_RESIZE_DISABLE = 1 << 1;
	/** The window shows no highlight when it has focus. */
	public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 2;
	/** The window may be hidden. */
	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 3;
}
