/*
 * Draws an ellipse inside the box spanned by the start and end points. The corners are sorted
 * first, so dragging up or to the left still gives a box with positive size.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.RectF;

public class Circle extends Shapes {

	public Circle() {
	}

	@Override
	public Canvas draw(Canvas curr) {
		RectF coordinates = new RectF();
		float endY = Math.max(this.endY, startY);
		float endX = Math.max(this.endX, startX);
		float startY = Math.min(this.endY, this.startY);
		float startX = Math.min(this.endX, this.startX);
		coordinates.bottom = endY;
		coordinates.top = startY;
		coordinates.left = startX;
		coordinates.right = endX;
		curr.drawOval(coordinates, mPaint);
		return curr;
	}
}
