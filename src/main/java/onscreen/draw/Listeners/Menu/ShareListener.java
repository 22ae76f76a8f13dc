/*
 * Menu item that shares the current drawing: the HUDView bitmap is inserted into the media store,
 * and its content uri is offered through a chooser as an image with fixed text. Any exception on
 * this path is caught and dropped, and then shareHide is not reached.
 */
package onscreen.draw.Listeners.Menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.Listeners.DefaultMenuListener;
import onscreen.draw.MenuFunctions;
import onscreen.draw.menu.MenuWindow;

public class ShareListener extends DefaultMenuListener {

	public ShareListener(MenuWindow menu) {
		super(menu);
	}
	@Override
	protected void performActionUp(View v, MotionEvent event) {
		super.performActionUp(v, event);

		try {
			Intent intent =new Intent(android.content.Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri imageUri = getImageUri( menu.getApplicationContext(),HUDView.getBitmap() );
			intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri );
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey I made this image with Floating Draw!  You can create images like this by downloading it from the Google Play Store.");
			// Lets the receiving app read the media-store uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The chooser gets its own NEW_TASK flag, because the flag on the wrapped intent does
			// not apply to the chooser itself.
			Intent toStart=Intent.createChooser(intent, "chooser");
			toStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(toStart);
			MenuFunctions.shareHide(menu.getApplicationContext());
		} catch (Exception e) {
		}	
	}
	// stores the bitmap in the media store and returns its content uri
	public static Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// The image is stored under the title "Title"; insertImage can return null, and Uri.parse
		// then throws, which the catch in performActionUp absorbs.
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}
}
