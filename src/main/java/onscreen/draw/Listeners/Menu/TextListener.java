/*
 * Menu item bound to TEXT: on up it becomes the active item and opens a system-alert dialog with a
 * text field, and Okay sends the entered string under "TEXT" to the display window as a TEXT
 * message. There is no negative button, so closing the dialog any other way sends nothing.
 */
package onscreen.draw.Listeners.Menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import onscreen.draw.Draw.DrawWindow;
import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.menu.ACTIVEITEM;
import onscreen.draw.menu.MenuWindow;

public class TextListener extends DefaultMenuListener {

	public TextListener(MenuWindow menu) {
		super(menu);
		// Set after super because that constructor leaves activeItem null.
		activeItem=ACTIVEITEM.TEXT;
	}
	@Override
	public void performActionUp(View v, MotionEvent e)
	{
		super.performActionUp(v,e);
		AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
		alert.setTitle("Enter Text");
		final EditText input = new EditText(v.getContext());
		input.setHint("The text size is configured inside pallette. ");
		alert.setView(input);
		alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				String text = input.getText().toString();
				Bundle toSend=new Bundle();
				toSend.putString("TEXT",text);
				WindowCombiner.Send(menu.getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.TEXT.ordinal(),toSend );
			}
		});

		android.app.AlertDialog alertDialog = alert.create();
		// Title and view are set again on the built dialog: this title replaces "Enter Text", and
		// the same EditText stays the field Okay reads.
		alertDialog.setTitle("Write the text below:");
		alertDialog.setView(input);
		alertDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; 
		alertDialog.show();
	}

	

}
