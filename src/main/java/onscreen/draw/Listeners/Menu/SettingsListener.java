/*
 * Menu item that opens SettingsActivity from the application context, then hides the display
 * window and closes the menu window through WindowCombiner. NEW_TASK is needed because an
 * application context is not an activity.
 */
package onscreen.draw.Listeners.Menu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.menu.MenuWindow;
import onscreen.draw.settings.SettingsActivity;

public class SettingsListener extends DefaultMenuListener {
	public SettingsListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		Intent settings = new Intent(v.getContext().getApplicationContext(), SettingsActivity.class);
		settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().getApplicationContext().startActivity(settings);
		WindowCombiner.Hide(this.menu.getApplicationContext(), WINDOWS.DISPLAY.ordinal());
		WindowCombiner.Close(this.menu.getApplicationContext(), WINDOWS.MENU.ordinal());
	}
}
