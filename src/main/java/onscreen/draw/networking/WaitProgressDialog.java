/*
 * A progress dialog whose back button calls the registered listener instead of the default
 * handling; with no listener set, back does nothing.
 */
package onscreen.draw.networking;

import android.app.ProgressDialog;
import android.content.Context;

public class WaitProgressDialog extends ProgressDialog
{
	waitInterface listener = null;
	public WaitProgressDialog(Context context) 
	{
		super(context);
	}

	public interface waitInterface
	{
		public void OnBackPressed();
	}
	
	@Override
    public void onBackPressed()
	{
        if(listener != null)
        {
        	listener.OnBackPressed();
        }
    }

	public void SetOnBackPressedListener(waitInterface listener)
	{
		this.listener = listener;
	}
}
