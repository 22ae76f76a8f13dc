/*
 * Draws a string in one of two ways. In PATH mode it follows a freehand path. In RESIZE mode it
 * sits at the start point, and its size is the vertical distance of the drag.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.Button;
import android.widget.EditText;

public class Text extends Shapes {

	public static enum DrawMode {
		PATH, RESIZE
	}

	DrawMode MODE;

	Path thePath;
	/**
	 * These fields hide the coordinates in Shapes, so the base toString does not report them.
	 */
	float startX, startY, endX, endY;
	EditText edText;
	Button finished;
	boolean complete = false;
	private String theString = null;
	private float sizeOfText = 1;

	public Text(final String theStr) {
		super();
		theString = theStr;
		thePath = new Path();
		MODE = DrawMode.PATH;
	}

	@Override
	public void setPaint(final JSONPaint mPaint) {
		super.setPaint(mPaint);
		// The fill style makes glyphs solid instead of outlined.
		this.mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public Canvas draw(final Canvas curr) {
		switch (MODE) {
		case PATH:

			// The text size is three times the stroke width. For example, a stroke width of 8
			// gives 24-pixel text along the path.
			mPaint.setTextSize(mPaint.getStrokeWidth() * 3);
			curr.drawTextOnPath(theString, thePath, 0, 0, mPaint);

			break;
		case RESIZE:
			// A start y of 100 and an end y of 160 give 60-pixel text, whichever direction the
			// drag went.
			sizeOfText = Math.abs(startY - endY);
			mPaint.setTextSize(sizeOfText);

			// The start point is the left end of the text's baseline.
			curr.drawText(theString, startX, startY, mPaint);
			break;
		}

		return curr;
	}

	@Override
	public void setEnd(final float endX, final float endY) {
		switch (MODE) {
		case PATH:
			thePath.lineTo(endX, endY);
			break;
		case RESIZE:
			this.endX = endX;
			this.endY = endY;
			break;
		}
	}

	@Override
	public void setStart(final float startX, final float startY) {
		switch (MODE) {
		case PATH:
			thePath.moveTo(startX, startY);
			break;
		case RESIZE:
			this.startX = startX;
			this.startY = startY;
			break;
		}
	}

}
