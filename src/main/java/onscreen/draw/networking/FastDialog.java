/*
 * Builds a simple alert dialog with a title, a message and an "Okay" button, then shows it as a
 * system-alert window. The builder is filled in the constructor and can be changed by the button
 * methods. The cancellable flag is kept apart and applied only in show(), which creates the
 * dialog, so every setting must be made before show().
 */
package onscreen.draw.networking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

// Shortcut for building and showing simple system-alert dialogs.
public class FastDialog
{
    AlertDialog.Builder alert;
    boolean cancellable;
    /**
     * The "Okay" button's listener does nothing, so clicking it only dismisses the dialog.
     */
    public FastDialog(String Title, String Message, Context context)
    {
        alert = new AlertDialog.Builder(context);
        alert.setTitle(Title);
        alert.setMessage(Message);
        cancellable = true;
        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which) {}
        }); 
    }
    public FastDialog(String Title, String Message, Context context, DialogInterface.OnClickListener listener)
    {
        alert = new AlertDialog.Builder(context);
        alert.setTitle(Title);
        alert.setMessage(Message);
        cancellable = true;
        alert.setPositiveButton("Okay", listener);
    }
    public void PositiveButton(String val, DialogInterface.OnClickListener listener) {alert.setPositiveButton(val, listener);}
    /**
     * The default label here is "Okay." with a period, and it replaces the "Okay" button the
     * constructor set.
     */
    public void PositiveButton(DialogInterface.OnClickListener listener) {PositiveButton("Okay.", listener);}
    public void NegativeButton(DialogInterface.OnClickListener listener) {NegativeButton("Cancel.", listener);}
    public void NegativeButton(String val, DialogInterface.OnClickListener listener) {alert.setNegativeButton(val, listener);}
    public void Cancellable(boolean canCancel) {cancellable = canCancel;}
    /**
     * Each call creates a new dialog from the builder, so changes made after one show() only
     * affect later calls.
     */
    public void show()
    {
        AlertDialog dialog = alert.create();
        // The window type is set before dialog.show(), while the window has not yet been added.
        dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        dialog.setCancelable(cancellable);
        dialog.show();
    }
    
}
