/*
 * Menu item built with no active item, so the inherited up handling selects nothing; it then asks
 * the display window to clear by sending a SENDACTION message whose bundle holds the CLEAR
 * action's ordinal under "ACTION".
 */
package onscreen.draw.Listeners.Menu;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Draw.DrawWindow;
import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.menu.MenuWindow;

public class ClearListener extends DefaultMenuListener {

	public ClearListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		Bundle b = new Bundle();
		b.putInt("ACTION", DrawWindow.ACTIONS.CLEAR.ordinal());
		WindowCombiner.Send(this.menu.getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.SENDACTION.ordinal(), b);
	}
}
