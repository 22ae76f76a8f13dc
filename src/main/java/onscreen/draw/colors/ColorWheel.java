/*
 * Lets the user choose the drawing color and brush size, writing both straight into the shared
 * UserSelections as they change. A color picker with an alpha slider and a seek bar start from the
 * current selections. A preview image shows a filled circle in the chosen color on a gray
 * background, with a diameter equal to the seek value. The preview is redrawn before each draw
 * pass, on each picker touch and on each seek change.
 */
package onscreen.draw.colors;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.margaritov.preference.colorpicker.ColorPickerView;

import onscreen.draw.MenuFunctions;
import onscreen.draw.R;
import onscreen.draw.StaticWindowSizes;
import onscreen.draw.UserSelections;

public class ColorWheel extends Activity {

	private UserSelections selections;

	private boolean showAlert = false;
	private boolean showAlert2 = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colormenu);

		selections = UserSelections.getCurrentSelections();

		final ColorPickerView colorPicker = findViewById(R.id.color_picker_view);
		final SeekBar seek = findViewById(R.id.seekBar1);
		final TextView seekText = findViewById(R.id.textView4);
		final ImageView seekImage = findViewById(R.id.imageView2);
		// One paint shared by all three redraw paths, and each path sets its color from the picker
		// before drawing.
		final Paint mPaint = new Paint();
		// Slot 0 takes the last picked color and slot 1 its alpha, both set on each picker touch.
		final int[] prevColor = new int[2];

		seek.setProgress(selections.paintSize);

		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(7.0f);

		colorPicker.setAlphaSliderVisible(true);
		colorPicker.setColor(selections.color);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		ViewTreeObserver vto = seekImage.getViewTreeObserver(); 
		// Runs before every draw of the view tree, not only the first, and returning true lets the
		// draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				int finalHeight = seekImage.getHeight();
			    int finalWidth = seekImage.getWidth();
			    																					// If for some reason you can't get the size right now set it to half of screen
			    if (finalHeight <= 0) finalHeight = StaticWindowSizes.getHeight(getApplicationContext()) / 2;
			    if (finalWidth <= 0) finalWidth = StaticWindowSizes.getWidth(getApplicationContext()) / 2;
			    // RGB_565 has no alpha channel, so a translucent color is blended onto the gray
			    // when drawn instead of being kept.
			    Bitmap previewBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.RGB_565);	// Create a bitmap of that size
			    Canvas previewCanvas = new Canvas(previewBitmap);
			    previewCanvas.drawColor(0xFF606060);
			    mPaint.setColor(colorPicker.getColor());
			    // The radius is half the progress, so the circle's diameter equals the chosen size
			    // in pixels; a progress of 20 draws a circle of radius 10.
			    previewCanvas.drawCircle(finalWidth / 2, finalHeight / 2, seek.getProgress() / 2.0f, mPaint);	// Draw Circle at that position
			    seekImage.setBackgroundDrawable(new BitmapDrawable(getResources(), previewBitmap));	// Put inlayout's background
			return true;
			}

		});

		colorPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Bitmap tempBitmap = Bitmap.createBitmap(seekImage.getWidth(), seekImage
						.getHeight(), Bitmap.Config.RGB_565);
				Canvas ToDraw = new Canvas(tempBitmap);
				prevColor[1] = Color.alpha(colorPicker.getColor());
				selections.color = (colorPicker.getColor());
				
				mPaint.setColor( colorPicker.getColor());
				ToDraw.drawColor(0xFF606060);	
				ToDraw.drawCircle(seekImage.getWidth() / 2f, seekImage.getHeight() / 2f,
						seek.getProgress() / 2f, mPaint);
				
				prevColor[0] =(colorPicker.getColor());
				seekImage.setBackgroundDrawable(new BitmapDrawable(getResources(), tempBitmap));
				seekText.setText((seek.getProgress()) + " px");
				// Returning false leaves the event to the picker itself, so dragging still moves
				// its selectors.
				return false;
			}
			
		});

		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Bitmap tempBitmap = Bitmap.createBitmap(seekImage.getWidth(), seekImage
						.getHeight(), Bitmap.Config.RGB_565);
				Canvas ToDraw = new Canvas(tempBitmap);

				ToDraw.drawColor(0xFF606060);	
				mPaint.setColor(colorPicker.getColor());
				ToDraw.drawCircle(seekImage.getWidth() / 2f, seekImage.getHeight() / 2f,
						seekBar.getProgress() / 2f, mPaint);
				seekImage.setBackgroundDrawable(new BitmapDrawable(getResources(), tempBitmap));
				seekText.setText((seekBar.getProgress()) + " px");
				
				// Saved on every change. The setProgress call above runs before this listener is
				// attached, so opening the screen does not rewrite paintSize.
				selections.paintSize = seekBar.getProgress();
			}
		});
		// Sets the label once at start, because no progress change fires before the listener
		// exists.
		seekText.setText((seek.getProgress()) + " px");

	}

	
	/**
	 * Every exit path reopens the menu before finishing. Color and size were already written to
	 * selections while editing, so cancel keeps them too.
	 */
	void showDraw() {
		MenuFunctions.showMenu(getApplicationContext());
	}

	public void cancel(View v) {
		showDraw();
		finish();
	}

	public void okay(View v) {
		showDraw();
		finish();
	}

	/**
	 * Replaces the default back behaviour with the same two steps the buttons use.
	 */
	@Override
    public void onBackPressed() {
       showDraw();
       finish();
    }
}
