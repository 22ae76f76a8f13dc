/*
 * Menu item built with no active item, so the inherited up handling selects nothing; it then hides
 * the menu through MenuFunctions with the menu's application context.
 */
package onscreen.draw.Listeners.Menu;

import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.MenuFunctions;
import onscreen.draw.menu.MenuWindow;

public class HideListener extends DefaultMenuListener {

	public HideListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		MenuFunctions.hideMenu(this.menu.getApplicationContext());
	}
}
