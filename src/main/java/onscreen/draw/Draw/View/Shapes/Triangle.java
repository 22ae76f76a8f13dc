/*
 * Draws a triangle outline with its base along the start y, from the start x to the end x. The
 * apex is at the horizontal midpoint, at the end y. It is drawn as three separate segments rather
 * than a closed path.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.Path;

public class Triangle extends Shapes {
	public Triangle() {
	};

	@Override
	public Canvas draw(Canvas curr) {
		Path thePath = new Path();
		thePath.moveTo(startX, startY);
		thePath.lineTo(endX, startY);
		thePath.moveTo((startX + endX) / 2, endY);
		thePath.lineTo(endX, startY);
		thePath.moveTo((startX + endX) / 2, endY);
		thePath.lineTo(startX, startY);
		curr.drawPath(thePath, mPaint);
		return curr;
	}
}
