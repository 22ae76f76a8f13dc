/*
 * Draws an arrow from the start point to the end point. The shaft runs from the start to the
 * middle of the arrowhead's base. The arrowhead is an outlined triangle whose sides are three
 * times the paint's stroke width and spread 60 degrees apart.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Arrow extends Shapes {
	public Arrow() {
	}

	@Override
	public Canvas draw(Canvas curr) {
		// With a stroke width of 10, each side of the head is 30 pixels long.
		int length = (int) (3.0 * mPaint.getStrokeWidth());
		int adj = (int) (endX - startX);
		int opp = (int) (endY - startY);

		double angleOfLine = Math.atan2(opp, adj);
		// For a horizontal line pointing right, the angle of the line is 0, so the two angles are
		// pi/3 and 2pi/3. The sides then end about 26 pixels behind the tip and 15 pixels above
		// and below it.
		double angleLeft = -angleOfLine + (Math.PI / 3.0);
		double angleRight = angleLeft + (Math.PI / 3.0);

		int leftSideX = (int) (endX - length * Math.sin(angleLeft));
		int leftSideY = (int) (endY - length * Math.cos(angleLeft));

		int rightSideX = (int) (endX - length * Math.sin(angleRight));
		int rightSideY = (int) (endY - length * Math.cos(angleRight));

		Path thePath = new Path();
		thePath.moveTo(startX, startY);
		// The shaft stops at the midpoint of the head's base so that it does not run through the
		// head.
		thePath.lineTo((leftSideX + rightSideX) / 2, (leftSideY + rightSideY) / 2);
		thePath.moveTo(endX, endY);
		mPaint.setStyle(Paint.Style.STROKE);
		thePath.lineTo(leftSideX, leftSideY);
		thePath.lineTo(rightSideX, rightSideY);
		thePath.lineTo(endX, endY);
		curr.drawPath(thePath, mPaint);
		return curr;
	}
}
