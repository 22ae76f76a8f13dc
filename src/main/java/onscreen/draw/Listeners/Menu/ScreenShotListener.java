package onscreen.draw.Listeners.Menu;

import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.WINDOWS;
import onscreen.draw.menu.MenuWindow;

import bradeVo.ScreenShotWindow;

import wei.mark.standout.StandOutWindow;

/**
 * Menu item that shows the screenshot window and sends it data, which asks it for a shot. With no
 * active item it selects nothing.
 */
public class ScreenShotListener extends DefaultMenuListener {

	public ScreenShotListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		StandOutWindow.show(menu.getApplicationContext(), ScreenShotWindow.class, WINDOWS.SCREENSHOT.ordinal());
		StandOutWindow.sendData(menu.getApplicationContext(), ScreenShotWindow.class, WINDOWS.SCREENSHOT.ordinal(), 0, null, null, -1);
	}
}
