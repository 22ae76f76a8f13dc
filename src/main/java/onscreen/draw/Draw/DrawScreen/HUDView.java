/*
 * An ImageView that hosts the shared FDCanvas and serialises access to it. Touches, clear, undo,
 * redo and peer updates each take the fair mutex, call the matching FDCanvas method and
 * invalidate, so onDraw repaints from the FDCanvas layers. Every HUDView gets the same FDCanvas
 * from the FDCanvasInstance enum, so drawing state outlives any single view. save crops the
 * committed bitmap with trim and writes it as a PNG under a floatingDraw folder on external
 * storage.
 */
package onscreen.draw.Draw.DrawScreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import onscreen.draw.Draw.View.Shapes.Shapes;
import onscreen.draw.UserSelections;
import onscreen.draw.networking.PositionUpdate;

@SuppressLint("NewApi")
public class HUDView extends ImageView {

	/**
	 * Fair lock: the longest-waiting thread gets it next, so touch and network updates take turns.
	 */
	public final Lock mutex = new ReentrantLock(true);
	public FDCanvas fdCanvas = FDCanvasInstance.get();
	public HUDView(Context context) {
		super(context);
		init(context);
	}
	
	public HUDView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public HUDView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
	}

	public void clear() {
		mutex.lock();
		fdCanvas.clear();
		invalidate();
		mutex.unlock();
	}

	/**
	 * The file name comes from the current time down to the second, with a 12-hour clock and am/pm
	 * marker, so two saves within one second write to the same file.
	 */
	@SuppressLint("SimpleDateFormat")
	public void save() {
		Calendar c = Calendar.getInstance();

		SimpleDateFormat fileFormat = new SimpleDateFormat("y-MM-dd-h-a-m-s");
		String filepath = fileFormat.format(c.getTime());

		try {
			String sdState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
				Toast.makeText(getContext(), "External SD card not mounted",
						Toast.LENGTH_LONG).show();
			}

			Bitmap bit = trim(getBitmap());
			if (bit != null) {
				File sdCard = Environment.getExternalStorageDirectory();
				// mkdirs returns false when the folder already exists; that result is not checked,
				// and opening the stream fails if the folder is missing.
				File dir = new File(sdCard.getAbsolutePath() + "/floatingDraw");
				dir.mkdirs();
				File file = new File(dir, filepath + ".png");
				FileOutputStream out = new FileOutputStream(file);
				bit.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();

				Toast.makeText(getContext(),
						"Picture has been copied to : " + file.getAbsolutePath(),
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "Picture could not be saved",
					Toast.LENGTH_LONG).show();
		}

	}

	public void redo() {
		mutex.lock();
		fdCanvas.redo();
		invalidate();
		mutex.unlock();

	}

	public void undo() {
		mutex.lock();
		fdCanvas.undo();
		invalidate();
		mutex.unlock();

	}

	/**
	 * Crops to the bounds of pixels whose int value is non-zero. For pixels spanning x 10..50 and
	 * y 20..80, the result starts at (10,20) and measures 41 by 61. An all-zero bitmap keeps its
	 * full size.
	 */
	public static Bitmap trim(Bitmap source) {
		// Bounds start at the full bitmap, so any edge with no non-zero pixel found keeps its
		// outer value.
		int firstX = 0, firstY = 0;
		int lastX = source.getWidth() - 1;
		int lastY = source.getHeight() - 1;
		int[] pixels = new int[source.getWidth() * source.getHeight()];
		// Pixels are row-major: the pixel at (x, y) is at index x + y * width.
		source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(),
				source.getHeight());
		// Column by column from the left; the first column holding a non-zero pixel is firstX.
		loop: for (int x = 0; x < source.getWidth(); x++) {
			for (int y = 0; y < source.getHeight(); y++) {
				if (pixels[x + (y * source.getWidth())] != 0) {
					firstX = x;
					break loop;
				}
			}
		}
		// Later scans skip columns left of firstX and rows above firstY, as those were shown to be
		// empty.
		loop: for (int y = 0; y < source.getHeight(); y++) {
			for (int x = firstX; x < source.getWidth(); x++) {
				if (pixels[x + (y * source.getWidth())] != 0) {
					firstY = y;
					break loop;
				}
			}
		}
		loop: for (int x = source.getWidth() - 1; x >= firstX; x--) {
			for (int y = source.getHeight() - 1; y >= firstY; y--) {
				if (pixels[x + (y * source.getWidth())] != 0) {
					lastX = x;
					break loop;
				}
			}
		}
		loop: for (int y = source.getHeight() - 1; y >= firstY; y--) {
			for (int x = source.getWidth() - 1; x >= firstX; x--) {
				if (pixels[x + (y * source.getWidth())] != 0) {
					lastY = y;
					break loop;
				}
			}
		}
		// Width and height are inclusive spans, hence the + 1.
		return Bitmap.createBitmap(source, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
	}
	/*
	 * HELPER FUNCTIONS
	 */
	public static Bitmap getBitmap() {
		// Reads the singleton directly, the same FDCanvas every view holds in fdCanvas.
		return FDCanvasInstance.get().getBitmap();
	}

	public void setParams(int aWidth, int aHeight) {
		fdCanvas.setParams(aWidth, aHeight);
	}

	void setCanvas() {
		fdCanvas.setCanvas();
	}

	/*
	 * VIEW OVERRIDES
	 */

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	@Override
	public void onDraw(Canvas aCanvas) {
		// FDCanvas paints its layers into aCanvas first; the ImageView then draws its own drawable
		// on top.
		super.onDraw(fdCanvas.onDraw(aCanvas));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void networkReceive(PositionUpdate posEvent) {
		mutex.lock();
		fdCanvas.networkReceive(posEvent, getContext());
		invalidate();
		mutex.unlock();
	}

	public Shapes onReceiveEvent(PositionUpdate posEvent, Shapes shapeObj,
			UserSelections userSelections, String theText) {
		return fdCanvas.onReceiveEvent(posEvent, shapeObj, userSelections,
				theText, getContext());
	}

	@Override
	public boolean onTouchEvent(MotionEvent theEvent) {

		mutex.lock();
		// Invalidates only when FDCanvas handled the action. Returns true either way, so the view
		// keeps receiving the rest of each gesture.
		if (fdCanvas.onTouchEvent(theEvent, getContext().getApplicationContext())) {
			invalidate();
			mutex.unlock();
		} else {
			mutex.unlock();
		}
		return true;
	}

	public void setNetworkPreferences(UserSelections selections) {
		fdCanvas.setNetworkPreferences(selections);
	}

	public void setPreferences(UserSelections selections) {
		fdCanvas.setPreferences(selections);

	}

	public void newNetTextObject(String textVal) {
		fdCanvas.newNetTextObject(textVal);
	}

	public void newTextObject(String textVal) {
		fdCanvas.newTextObject(textVal, getContext().getApplicationContext());
	}
	/**
	 * The JVM builds INSTANCE, and so the one FDCanvas, on first use of this enum; the log line
	 * marks that moment.
	 */
	public enum FDCanvasInstance{
		INSTANCE;
	
		private FDCanvas fdCanvas;
		private FDCanvasInstance(){
			Log.e("FDCanvasInstance","Creating new instance.");
			fdCanvas = new FDCanvas();
		}
		public static FDCanvas get(){
			return INSTANCE.fdCanvas;
		}
	}
}
