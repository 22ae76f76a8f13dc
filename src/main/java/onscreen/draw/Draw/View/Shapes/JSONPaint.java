/*
 * Builds Android Paint objects from a snapshot of the user's drawing choices. In erase mode the
 * colour becomes transparent and the paint uses a CLEAR transfer mode, so strokes remove pixels
 * instead of adding them.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import onscreen.draw.UserSelections;
import onscreen.draw.menu.ACTIVEITEM;

public class JSONPaint {

	UserSelections selections;

	public JSONPaint(final UserSelections selections) {
		// Keeps a new UserSelections built from the argument rather than the caller's own
		// instance.
		this.selections = new UserSelections(selections);
	}
	public JSONPaint(final JSONPaint paint) {
		// Copies through the selections of the given paint.
		this(paint.selections);
	}

	public Paint getPaint() {
		return createPaint(selections);
	}

	public static Paint createPaint(final UserSelections userSelections) {
		Paint newPaint = new Paint();

		int color = userSelections.color;
		// Erasing ignores the chosen colour.
		if (userSelections.activeItem == ACTIVEITEM.ERASE) {
			color = Color.TRANSPARENT;
		}

		newPaint = setPaint(newPaint, color, userSelections.paintSize);
		newPaint.setDither(true);
		// Anti-aliasing is turned off in FILL mode and on otherwise.
		newPaint.setAntiAlias(userSelections.getMode() == UserSelections.MODE.FILL ? false : true);
		newPaint.setColor(color);
		newPaint.setStyle(Paint.Style.STROKE);
		newPaint.setStrokeJoin(Paint.Join.ROUND);
		newPaint.setStrokeCap(Paint.Cap.ROUND);
		return newPaint;
	}

	public static Paint setPaint(Paint mPaint, final int mColor, final float strokeWidth) {
		mPaint.setColor(mColor);
		// Only a fully transparent colour switches the paint to CLEAR, which zeroes the
		// destination pixels under the stroke.
		if (mColor == Color.TRANSPARENT) {
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		mPaint.setStrokeWidth(strokeWidth);
		return mPaint;
	}

}
