/*
 * Menu item that connects or disconnects online drawing through system-alert dialogs.
 * menu.canAccess gates it: it is cleared when a dialog opens and set again by every dialog button,
 * so another tap while a dialog is up opens nothing. When networkDraw is off, Yes shows the
 * networking window and the networking display; when it is on, the menu is hidden and Yes sends a
 * Disconnect message and clears networkDraw.
 */
package onscreen.draw.Listeners.Menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.menu.MenuWindow;
import onscreen.draw.networking.NetworkingDisplay;
import onscreen.draw.networking.NetworkingWindow;

import wei.mark.standout.StandOutWindow;

@SuppressLint("NewApi")
public class NetworkingListener extends DefaultMenuListener {

	public NetworkingListener(MenuWindow menu) {
		super(menu);
	}

	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);
		// Tested after the inherited handling, so the selection still updates when a dialog is
		// already open.
		if(menu.canAccess)
		{
		menu.canAccess=false;
		if(!menu.getUserSelections().networkDraw)
		{
			// Not cancelable (set below), so only Yes or No close it, and both set canAccess back
			// to true.
			AlertDialog.Builder alert =new AlertDialog.Builder(v.getContext());
			alert.setTitle("Draw Online is currently in Beta.");
			alert.setMessage("Would you still like to connect? Please note that data charges may apply if this is used.");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener( )
			{
				public void onClick(DialogInterface arg0, int arg1) {
					StandOutWindow.show(menu.getApplicationContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal());
					StandOutWindow.show(menu.getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal());
					menu.canAccess=true;
				}});
			alert.setCancelable(false);
			alert.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					menu.canAccess=true;
				}
			});

			AlertDialog dialog = alert.create();
			// Set before show so the dialog opens as a system-alert window above other apps, since
			// the touched view belongs to a floating window.
			dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; 
			dialog.show();

		}else {
			// The menu is hidden while the disconnect dialog is up, and either button shows it
			// again. Not cancelable, so only those buttons close it.
			WindowCombiner.Hide(menu.getApplicationContext(), WINDOWS.MENU.ordinal());
			AlertDialog.Builder alert =new AlertDialog.Builder(v.getContext());
			alert.setTitle("You are currently connected.");
			alert.setMessage("Would you like to disconnect from the current draw room?");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener( )
			{
				public void onClick(DialogInterface arg0, int arg1) {
					WindowCombiner.showWindow(WINDOWS.MENU.ordinal(), menu.getApplicationContext());
					// The request code is the Disconnect ordinal, with no data bundle, no sending
					// class and -1 as the sender id.
					StandOutWindow.sendData(menu.getApplicationContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(),
							NetworkingWindow.MessageType.Disconnect.ordinal(), null, null, -1);
					menu.canAccess=true;
					// Cleared here, so the next tap takes the connect branch again.
					menu.getUserSelections().networkDraw=false;
				}});
			alert.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					WindowCombiner.showWindow(WINDOWS.MENU.ordinal(), menu.getApplicationContext());
					menu.canAccess=true;
				}
			});
			alert.setCancelable(false);

			AlertDialog dialog = alert.create();
			dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; 
			dialog.show();
		}
		}
	}

}
