/*
 * Color menu item whose select color follows the current selection color, refreshed at
 * construction, on cancel and on up. On up it opens the ColorWheel activity in a new task and
 * calls MenuFunctions.hideDraw.
 */
package onscreen.draw.Listeners.Menu;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.MenuFunctions;
import onscreen.draw.colors.ColorWheel;
import onscreen.draw.menu.MenuWindow;

public class PaletteListener extends DefaultMenuListener {

	public PaletteListener(MenuWindow menu) {
		super(menu);
		 MENUSELECTCOLOR=menu.getSelections().color;
	}

	/**
	 * On cancel this runs twice: the base class overwrites the first tint with NORMAL, and the
	 * second call from DefaultMenuListener leaves the selection color in place.
	 */
	@Override
	protected void performActionMove(View v) {
		MENUSELECTCOLOR=menu.getSelections().color;
		v.setBackgroundColor(MENUSELECTCOLOR);
	}

	@Override
	protected void performActionUp(View v, MotionEvent event) {
		MENUSELECTCOLOR=menu.getSelections().color;
		v.setBackgroundColor(UNSELECTEDCOLOR);
		super.performActionUp(v, event);
		Intent i_colorSelect;
		i_colorSelect = new Intent(v.getContext(),
				ColorWheel.class);
		i_colorSelect
		.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(
				i_colorSelect);
		MenuFunctions
		.hideDraw(menu.getApplicationContext());
	}
	
	

}
