/*
 * Draws a straight segment from the start point to the end point.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;

public class Line extends Shapes {

	public Line() {
	}

	@Override
	public Canvas draw(Canvas curr) {
		curr.drawLine(startX, startY, endX, endY, mPaint);
		return curr;
	}

}
