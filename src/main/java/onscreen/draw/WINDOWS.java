package onscreen.draw;

/**
 * Used to access and track the Windows that are created and the id.
 * This is the best way to track the windows easily.
 */
public enum WINDOWS{
	
	/**
	 * Ordinals are window ids and WindowManager array indexes, so order matters.
	 */
	DISPLAY,MENU,OVERLAY,SCREENSHOT,STARTWINDOW,
	NETWORKINGWINDOW,NETWORKINGDISPLAYWINDOW,NOTIFICATIONWINDOW,CLOSENETWORK;
	
}
