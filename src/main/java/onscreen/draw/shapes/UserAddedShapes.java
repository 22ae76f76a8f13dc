package onscreen.draw.shapes;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A singleton storing images that can be "stamped onto" the canvas
 */
public enum UserAddedShapes 
{
	INSTANCE;
	
	/**
	 * Kept for the life of the process; populateShapes lists them in insertion order after the
	 * built-in shapes.
	 */
	Collection<Bitmap> images = new ArrayList<Bitmap>();
	
	public Collection<Bitmap> getImages()
	{
		return images;
	}
	
	public void addImage(Bitmap image)
	{
		images.add(image);
	}
}
