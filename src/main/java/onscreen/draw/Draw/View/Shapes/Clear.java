/*
 * Wipes the whole canvas to transparent.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public class Clear extends Shapes {

	public Clear() {
	}

	@Override
	public Canvas draw(Canvas curr) {
		// DST_IN with a transparent source multiplies every pixel's alpha by zero.
		curr.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_IN);
		return curr;
	}
}
