package onscreen.draw;

/**
 * HUB for the State of the Windows and the Windows themselves. 
 *
 */
public enum WindowManager {
	
	INSTANCE;

	 /**
     * Whether each window is open
     */
	public boolean[] WindowVals = new boolean[WINDOWS.values().length];
	/**
	 * True while a window is open and at full size; Hide sets it false.
	 */
	public boolean[] WindowHideVals = new boolean[WINDOWS.values().length];
	
	public MultiWindow[] Windows = new MultiWindow[WINDOWS.values().length];
	
}
