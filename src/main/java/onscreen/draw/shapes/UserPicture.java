package onscreen.draw.shapes;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image the user picked, read through the content resolver.
 */
public class UserPicture 
{
	private final Uri uri;
	private final ContentResolver resolver;
	
	public UserPicture(Uri uri, ContentResolver resolver)
	{
		this.uri = uri;
		this.resolver = resolver;
	}
	
	/**
	 * Throws IOException when the uri can't be opened or holds no image.
	 */
	public Bitmap getBitmap() throws IOException
	{
		InputStream in = resolver.openInputStream(uri);
		if (in == null)
			throw new IOException("Can not open " + uri);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IOException("No image in " + uri);
			return bitmap;
		} finally {
			in.close();
		}
	}
}
