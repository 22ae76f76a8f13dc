/*
 * Manages a small floating start icon window built on the StandOut library. Its size is 50 dp
 * converted to pixels, and its position is cached in x and y. ensureCorrect clamps that position
 * so the icon stays on screen and above the menu area. A body touch is clamped, committed,
 * reported to the overlay window when that window is flagged open, and then handed to a
 * StartListener, which opens the menu on a tap.
 */
package onscreen.draw.OpenApp;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import onscreen.draw.Listeners.Start.StartListener;
import onscreen.draw.MultiWindow;
import onscreen.draw.R;
import onscreen.draw.StaticWindowSizes;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.WindowManager;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class StartWindow extends MultiWindow{
	public static int FLAGS = StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_DECORATION_RESIZE_DISABLE | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE ;
	int x, y; // cached position of the window
	private Context context;
	/**
	 * Built during field initialization, before the constructor sets context. The listener only
	 * keeps the reference, so the context is first read later, on a touch.
	 */
	StartListener Toucher = new StartListener(this);

	LinearLayout icon;
	
	public StartWindow(){
	}
	public StartWindow(Context applicationContext, Window window) {
		this.context = applicationContext;
		this.window = window;
		// startY returns the screen height minus the status bar, so the cached y starts below the
		// allowed range until ensureCorrect pulls it up in fixSize.
		x = startX(id, window);
		y = startY(id, window);
	}
	@Override
	public Context getApplicationContext() {
		return context;
	}

	@Override
	public String getAppName() {
		return "SimpleWindow";
	}

	@Override
	public int getAppIcon() {
		return 0;
	}


	@Override
	public int startY(int id, Window window) {
		return StaticWindowSizes.getHeightMinusStatusBar(context);
	}
	
	@Override
	public boolean onShow (int id, Window window){
		y = this.startY(id, window);
		fixSize(id);
		return false;
	}

	@Override
	public void fixSize(int id) {
		StandOutWindow.StandOutLayoutParams slp = window.getLayoutParams();

		slp.width = getWidth(id, window);

		slp.height = getHeight(id, window);
		slp.x = x;
		slp.y = y;
		// ensureCorrect edits slp in place and returns the same object, so the clamped values are
		// the ones commit writes.
		slp = ensureCorrect(slp);
		try {
			// An IllegalArgumentException from commit is swallowed, so fixSize still returns
			// normally.
			window.edit().commit();
		} catch (IllegalArgumentException e) { }
	}

	@Override
	public int getFlags(int id) {
		return FLAGS;
	}

	@Override
	public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
		int width = getWidth(id, window);
		int height = getHeight(id, window);


		// Uses the starting position rather than the cached x and y.
		return new StandOutWindow.StandOutLayoutParams(id,
				width, height, startX(id, window),
				startY(id, window), getType(id));
	}

	public static int width(Context cont) {
		DisplayMetrics dm = cont.getResources().getDisplayMetrics();
		float density = dm.density * 160;
		float xdpi = dm.xdpi;
		// density*160 is the density dpi, and an xdpi that differs from it by more than 5% is
		// replaced by it. Example: density 2.0 gives 320. An xdpi of 318 is within 5% and yields
		// 50*318/160 = 99 px, while an xdpi of 400 falls back to 320 and yields 100 px.
		if (Math.abs((xdpi / density) - 1) > 0.05) xdpi = density;
		return (int) (50 * (xdpi / 160.));
	}
	public static int height(Context cont) {
		DisplayMetrics dm = cont.getResources().getDisplayMetrics();
		float density = dm.density * 160;
		float ydpi = dm.ydpi;
		if (Math.abs((ydpi / density) - 1) > 0.05) ydpi = density;
		return (int) (50 * (ydpi / 160.));
	}
	@Override
	public int getWidth(int id, Window window) {
		return width(this.getApplicationContext());
	}

	@Override
	public int getHeight(int id, Window window) {
		return height(this.getApplicationContext());
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		this.id = id;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// With attach set to true, inflate returns frame itself, so the lookup searches the whole
		// frame.
		View view = inflater.inflate(R.layout.start_window, frame, true);
		icon = view.findViewById(R.id.StartLayout);
	}


	public StandOutWindow.StandOutLayoutParams ensureCorrect(StandOutWindow.StandOutLayoutParams slp){
		// The largest x keeps the whole icon on screen, and the largest y leaves room for the
		// menu's height at the bottom. Example: a screen 1080 px wide with a 100 px icon allows x
		// from 0 to 980.
		int maxWidth = StaticWindowSizes.getWidth(context) - width(context);
		int maxHeight = StaticWindowSizes.getHeight(context) - StaticWindowSizes.getHeightOfMenu(context);
		int minWidth  = 0;
		int minHeight = 0;
		if (slp.x < minWidth) {
			slp.x = minWidth;
		}
		if (slp.x > maxWidth) {
			slp.x = maxWidth;
		}
		if (slp.y < minHeight) {
			slp.y = minHeight;
		}
		if (slp.y > maxHeight) {
			slp.y = maxHeight;
		}
		return slp;
	}
	

	@Override
	public boolean onTouchBody(int id, Window w, View v, MotionEvent event){
		super.onTouchBody(id, w, v, event);
		
		StandOutWindow.StandOutLayoutParams slp = w.getLayoutParams();
		slp = ensureCorrect(slp);
		// Cache the clamped position so a later fixSize reuses it.
		x = slp.x;
		y = slp.y;
		
		w.edit().commit();
		
		// Tell the overlay the new position
		Bundle toSend = new Bundle();
		toSend.putInt("X", slp.x);
		toSend.putInt("Y", slp.y);
			if (WindowManager.INSTANCE.WindowVals[WINDOWS.OVERLAY.ordinal()])
				WindowCombiner.Send(context, WINDOWS.OVERLAY.ordinal(), -1, toSend);

		return Toucher.onTouch(v, event);
	}

	@Override
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
		
	}

}
