/*
 * Draws a bitmap stretched into the rectangle between the start and end points. The bitmap is
 * either decoded from a file path or passed in. It is tinted with the paint's colour and mirrored
 * when the drag runs leftward or upward.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.File;

public class DrawableShape extends Shapes {
	private final Bitmap bitmap;

	public DrawableShape(final String imageName) {
		File image = new File(imageName);
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
	}

	public DrawableShape(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public Canvas draw(final Canvas curr) {
		// Multiplies each pixel's channels by the paint colour's channels and adds 1 to each,
		// which tints the image.
		ColorFilter filter = new LightingColorFilter(mPaint.getColor(), 1);
		mPaint.setColorFilter(filter);
		float actualStartX = startX;
		float actualStartY = startY;
		float actualEndX = endX;
		float actualEndY = endY;
		Matrix rotate = new Matrix();
		// A right-to-left drag swaps the x bounds and mirrors the image horizontally.
		if (actualStartX > actualEndX) {
			float temp = actualStartX;
			actualStartX = actualEndX;
			actualEndX = temp;
			rotate.preScale(-1, 1);
		}
		if (actualStartY > actualEndY) {
			float temp = actualStartY;
			actualStartY = actualEndY;
			actualEndY = temp;
			// Rotating 180 degrees and then mirroring horizontally amounts to a vertical flip.
			// When both axes are reversed, the result is a plain 180-degree rotation.
			rotate.postRotate(-180);
			rotate.preScale(-1, 1);
		}
		// Builds a transformed copy with filtering on. The destination rectangle is then truncated
		// to whole pixels.
		Bitmap toDraw = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
		Rect dest = new Rect((int) actualStartX, (int) actualStartY, (int) actualEndX, (int) actualEndY);
		curr.drawBitmap(toDraw, null, dest, mPaint);
		return curr;
	}
}
