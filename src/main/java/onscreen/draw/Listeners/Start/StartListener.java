/*
 * Opens the menu when the floating start icon is tapped rather than dragged. onTouch records where
 * a press begins, and performActionUp compares the release point with that spot. A release within
 * 3 px on both axes hides the overlay and shows the menu. It also sets isLocked, so the next
 * onTouch call does nothing but clear the flag.
 */
package onscreen.draw.Listeners.Start;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import onscreen.draw.Listeners.DefaultListener;
import onscreen.draw.MenuFunctions;
import onscreen.draw.MultiWindow;
import onscreen.draw.OpenApp.StartWindow;

public class StartListener extends DefaultListener {

	private float startLX;
	private float startLY;

	/**
	 * Fair lock. tryLock below returns at once instead of waiting, so a tap that arrives while
	 * another thread holds the lock is dropped.
	 */
	private final Lock mutex = new ReentrantLock(true);
	private boolean isLocked = false;

	StartWindow menu;

	public StartListener(MultiWindow menu) {
		this.menu = (StartWindow) menu; 
		UNSELECTEDCOLOR = 0x202020;
		MENUSELECTCOLOR = 0x800517;
		NORMAL = 0xFFFFFF;
	}
   
	/**
	 * When menu is touched open it up
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.e("StartListener", "OnTouch");
		if (!isLocked) {
			super.onTouch(v, event);


			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startLX = event.getRawX();
				startLY = event.getRawY();
				break;
			}
		} else {
			isLocked = false;
		}
		return false;
	}

	@Override
	protected void performActionUp(View v, MotionEvent event) {
		Log.e("StartListener", "UpAction");
		// Example: a press at (100,200) and a release at (102,198) give differences of 2 and 2,
		// both under 3, so this counts as a tap; a move of 3 px on either axis does not.
		if ((Math.abs(startLX-event.getRawX()) < 3)  && 
				(Math.abs(startLY-event.getRawY()) < 3)) {
			if (mutex.tryLock()) {
				isLocked = true;
		    	MenuFunctions.hideOverlay(menu.getApplicationContext());
		    	MenuFunctions.showMenu(menu.getApplicationContext());
				mutex.unlock();
			}
		}
	}

}
