/*
 * An ImageView that shows a bitmap with a translucent rectangle, sized by StartWindow's width and
 * height, at x, y, or shows nothing when hidden. setBitmap turns display on without invalidating,
 * setXY moves the rectangle and invalidates, hide turns display off and invalidates, clear turns
 * it off without invalidating. init places the rectangle at the left edge, at the height below the
 * status bar.
 */
package onscreen.draw.Draw.DrawScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import onscreen.draw.Draw.View.Shapes.JSONPaint;
import onscreen.draw.OpenApp.StartWindow;
import onscreen.draw.StaticWindowSizes;

public class displayView extends ImageView {

	private Paint mPaint;
	Paint clearPaint;
	private boolean show;
	private Bitmap toDraw;
	private Context cont;

	public int x;
	public int y;
	
	/**
	 * Takes effect only on the next redraw, since it does not invalidate.
	 */
	public void clear(){
		show = false;
	}

	public void init(Context context) {
		this.cont = context;
		setPaint();
		clearPaint = new Paint();
		clearPaint = JSONPaint.setPaint(mPaint, Color.BLACK, 15f);
		clearPaint.setDither(true);
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeJoin(Paint.Join.ROUND);
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		// With DST_IN the destination keeps its pixels scaled by the source alpha, so the drawing
		// under the rectangle drops to 0x88/0xFF, about 53% opacity.
		clearPaint.setColor(0x88FFFFFF);
		clearPaint.setStyle(Paint.Style.FILL);
		clearPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_IN));
		x = 0;
		y = StaticWindowSizes.getHeightMinusStatusBar(context);
	}

	public displayView(Context context) {
		super(context);
		init(context);
	}
	public displayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public displayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	/**
	 * Must run before display is on with a bitmap, as onDraw draws toDraw whenever show is true.
	 */
	public void setBitmap(Bitmap aBit){
		toDraw = aBit;
		show = true;
	}

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
		invalidate();
	}

	public void hide() {
		show = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas aCanvas) {
		// The main paint is rebuilt on every draw; clearPaint keeps the settings made in init.
		setPaint();
		if (show) {
			aCanvas.drawBitmap(toDraw, 0, 0, mPaint);
			aCanvas.drawRect(x, y, x + StartWindow.width(cont), y + StartWindow.height(cont), clearPaint);
		} else {
			// DST_IN with colour 0 keeps none of the destination, clearing the whole view to
			// transparent.
			aCanvas.drawColor(0, PorterDuff.Mode.DST_IN);
		}
	}

	void setPaint() {
		mPaint = new Paint();
		mPaint = JSONPaint.setPaint(mPaint, Color.BLACK, 15f);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}
}
