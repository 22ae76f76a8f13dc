package onscreen.draw.networking;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog whose back press does not dismiss it.
 */
public class WaitProgressDialog extends ProgressDialog
{
	waitInterface val = null;
	public WaitProgressDialog(Context context) 
	{
		super(context);
	}

	public interface waitInterface
	{
		public void OnBackPressed();
	}
	
	/**
	 * super is not called, so back only notifies the listener when one is set.
	 */
	@Override
    public void onBackPressed()
	{
        if(val != null)
        {
        	val.OnBackPressed();
        }
    }

	public void SetOnBackPressedListener(waitInterface val)
	{
		this.val = val;
	}
}
