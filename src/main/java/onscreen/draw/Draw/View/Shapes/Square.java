/*
 * Draws a rectangle between the start and end points. The corners are sorted first, so dragging in
 * any direction works.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;

public class Square extends Shapes {
	public Square() {
	}

	@Override
	public Canvas draw(Canvas curr) {
		float endY = Math.max(this.endY, startY);
		float endX = Math.max(this.endX, startX);
		float startY = Math.min(this.endY, this.startY);
		float startX = Math.min(this.endX, this.startX);
		curr.drawRect(startX, startY, endX, endY, mPaint);
		return curr;
	}

}
