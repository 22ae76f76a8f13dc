/*
 * Stand-in for the ColorPickerView of the margaritov colour-picker preference, which no package
 * registry serves: a View that shows a colour field (hue across, brightness down) and takes the
 * colour under the finger. When the alpha slider is visible, a strip at the bottom sets the alpha.
 */
package net.margaritov.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
	private static final int STEPS = 24;
	private final Paint paint = new Paint();
	private int color = Color.WHITE;
	private boolean alphaSliderVisible;

	public ColorPickerView(Context context) {
		super(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		invalidate();
	}

	/** Height of the colour field: the whole view, less a fifth for the alpha strip when it shows. */
	private float fieldHeight() {
		return alphaSliderVisible ? getHeight() * 0.8f : getHeight();
	}

	/** The opaque colour at (x, y) of the field: hue from x, full saturation, brightness falling with y. */
	private int fieldColor(float x, float y) {
		float hue = Math.max(0, Math.min(359.9f, 360f * x / getWidth()));
		float value = Math.max(0, Math.min(1, 1 - y / fieldHeight()));
		return Color.HSVToColor(new float[] { hue, 1f, value });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) STEPS;
		float cellHeight = fieldHeight() / STEPS;
		for (int i = 0; i < STEPS; i++) {
			for (int j = 0; j < STEPS; j++) {
				paint.setColor(fieldColor((i + 0.5f) * cellWidth, (j + 0.5f) * cellHeight));
				canvas.drawRect(i * cellWidth, j * cellHeight, (i + 1) * cellWidth, (j + 1) * cellHeight, paint);
			}
		}
		if (alphaSliderVisible) {
			for (int i = 0; i < STEPS; i++) {
				paint.setColor((color & 0x00FFFFFF) | ((255 * i / (STEPS - 1)) << 24));
				canvas.drawRect(i * cellWidth, fieldHeight(), (i + 1) * cellWidth, getHeight(), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (y < fieldHeight()) {
			color = (color & 0xFF000000) | (fieldColor(x, y) & 0x00FFFFFF);
		} else {
			int alpha = (int) Math.max(0, Math.min(255, 255 * x / getWidth()));
			color = (color & 0x00FFFFFF) | (alpha << 24);
		}
		invalidate();
		return true;
	}
}
