/*
 * Base class for drawable shapes. It holds the start and end points and the Paint, and subclasses
 * override draw and sometimes the point setters. toString serialises the id, the points and the
 * paint as JSON.
 */
package onscreen.draw.Draw.View.Shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.json.JSONObject;

public class Shapes {
	/**
	 * -1 marks an end point that has not been set yet.
	 */
	float endX = -1;
	float endY = -1;
	float startX, startY;

	protected Paint mPaint;
	private int id;

	public void setPaint(final JSONPaint mPaint) {
		// Each shape gets its own Paint, built from a copy of the given JSONPaint.
		this.mPaint = new JSONPaint(mPaint).getPaint();
	}

	public Canvas draw(final Canvas curr) {
		// Subclasses must supply draw. The base class throws if it is called.
		throw new UnsupportedOperationException();
	}

	public void setEnd(final float endX, final float endY) {
		this.endX = endX;
		this.endY = endY;
	}

	public void setStart(final float startX, final float startY) {
		this.startX = startX;
		this.startY = startY;
		// Before any setEnd call, the end point is set equal to the start, so a shape that is only
		// tapped has zero size.
		if (endX == -1 && endY == -1) {
			endX = startX;
			endY = startY;
		}
	}

	public void setId(final int id){
		this.id = id;
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		String s = "";
		// Any exception during serialisation, including a null paint, leaves the result as an
		// empty string.
		try {
			jsonObject.put("id",id);
			jsonObject.put("startX",startX);
			jsonObject.put("startY",startY);
			jsonObject.put("endX",endX);
			jsonObject.put("endY",endY);
			jsonObject.put("paint",mPaint.toString());

			s = jsonObject.toString();
		} catch (Exception e) {

		}

		return s;
	}
}
