package onscreen.draw.Listeners.Menu;

import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.menu.MenuWindow;

/**
 * Menu item whose release runs only the shared handling. With no active item it selects nothing.
 */
public class ScreenShotListener extends DefaultMenuListener {

	public ScreenShotListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
	}
}
