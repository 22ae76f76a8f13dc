/*
 * Menu item bound to SHAPES: on up it becomes the active item, opens ShapeSelect in a new task
 * with the current selections as a parcelable, and calls MenuFunctions.hideDraw.
 */
package onscreen.draw.Listeners.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.MenuFunctions;
import onscreen.draw.UserSelections;
import onscreen.draw.menu.ACTIVEITEM;
import onscreen.draw.menu.MenuWindow;
import onscreen.draw.shapes.ShapeSelect;

public class ShapesListener extends DefaultMenuListener {

	public ShapesListener(MenuWindow menu) {
		super(menu);
		// Set after super because that constructor leaves activeItem null, and with null the up
		// handling would select nothing.
		activeItem=ACTIVEITEM.SHAPES;
	}

	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		Intent i_shapeSelect;
		i_shapeSelect = new Intent(v.getContext(),
				ShapeSelect.class);
		Bundle ToSend = new Bundle();
		// The current selections travel inside a nested Bundle: UserSelections.getString() within
		// the extra "Selections".
		ToSend.putParcelable(UserSelections.getString(), menu.getSelections());
		i_shapeSelect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i_shapeSelect.putExtra("Selections", ToSend);

		v.getContext().startActivity(
				i_shapeSelect);
		MenuFunctions
		.hideDraw(menu.getApplicationContext());
	}
	
	

}
