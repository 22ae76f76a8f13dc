/*
 * Records a freehand stroke. Each setEnd call adds a straight segment from the last point, and
 * draw strokes the whole path built so far.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.Path;

public class Draw extends Shapes {
	Path thePath = new Path();

	@Override
	public Canvas draw(Canvas curr) {
		curr.drawPath(thePath, mPaint);
		return curr;
	}

	@Override
	public void setStart(float startX, float startY) {
		thePath.moveTo(startX, startY);
	}

	@Override
	public void setEnd(float endX, float endY) {
		thePath.lineTo(endX, endY);
	}

}
