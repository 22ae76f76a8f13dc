package onscreen.draw.Listeners.Menu;

import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.MenuFunctions;
import onscreen.draw.menu.MenuWindow;

/**
 * Menu item that closes every window on release. It has no active item to select.
 */
public class ExitListener extends DefaultMenuListener {

	public ExitListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		MenuFunctions.CloseEverything(this.menu.getApplicationContext());
	}
}
