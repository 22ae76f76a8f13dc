/*
 * Fills the region under the first touch point with the paint colour. The fill works from the
 * bitmap captured at construction. PaintingOperations turns that bitmap into a Path, and draw
 * strokes and fills it with a zero-width stroke. setPaint must run before setStart, because
 * setStart reads the paint's colour.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;

import onscreen.draw.PaintingOperations;

public class FloodFill extends Shapes {

	private Point pt = null;
	private Path thePath;
	private Bitmap prevBit;

	public FloodFill(final Bitmap currBit , final Canvas curr) {
		prevBit = currBit;

	}

	@Override
	public void setPaint(final JSONPaint mPaint) {
		super.setPaint(mPaint);
		// A stroke width of zero draws hairline edges, so the fill does not spread past the
		// region's outline.
		this.mPaint.setStrokeWidth(0);
	}

	@Override
	public Canvas draw(final Canvas curr) {
		if (thePath != null) {
			curr.drawPath(thePath, mPaint);
		}
		return curr;
	}

	@Override
	public void setStart(final float startX, final float startY) {
		pt = new Point((int) startX, (int) startY);
		thePath = new PaintingOperations().FloodFill(prevBit, pt, mPaint.getColor());
		// The bitmap reference is dropped once the path is computed, so a second setStart call
		// would pass null.
		prevBit = null;
	}

}
