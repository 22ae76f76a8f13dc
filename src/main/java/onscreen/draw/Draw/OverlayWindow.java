package onscreen.draw.Draw;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.Draw.DrawScreen.displayView;
import onscreen.draw.MultiWindow;
import onscreen.draw.R;
import onscreen.draw.StaticWindowSizes;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowManager;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The displayView or the equivalent of a HUDView, for displaying the saved
 * drawings from the {@link DrawWindow#windowDraw} 
 *
 */
public class OverlayWindow extends MultiWindow {
	
	Context context = null;
	/**
	 * A displayView, the canvas for displaying saved drawings
	 * @see {@link HUDView}
	 */
	private displayView windowDraw;
	
	public OverlayWindow() {}
	
	int windowX,windowY;
	
	public int getWidth(int id, Window window) {
        return StaticWindowSizes.getWidth(context) > StaticWindowSizes.getHeight(context) ?
        		StaticWindowSizes.getWidth(context) : StaticWindowSizes.getHeight(context);
    }

    public int getHeight(int id, Window window) {
        return StaticWindowSizes.getWidth(context) > StaticWindowSizes.getHeight(context) ?
        		StaticWindowSizes.getWidth(context) : StaticWindowSizes.getHeight(context);
    }
    
    public Context getApplicationContext()
    {
    	return context;
    }
	/**
	 * Main Constructor, takes in the variables <code>aContext , window</code> for
	 * the display window canvas classes 
	 */
	public OverlayWindow(Context aContext, Window window)
	{
		this.window = window;
		
		this.context = aContext;
		
    	// The starting Y is just above the menu. For example, 1230 visible height minus a 100 menu
    	// height gives 1130.
    	this.windowY = StaticWindowSizes.getHeightMinusStatusBar(context) - 
    			StaticWindowSizes.getHeightOfMenu(context) ;
    	
	}
    @Override
    public int getType(int id) {
        // Matches the type WindowCombiner.getType gives the overlay id.
        return android.view.WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
    }
    
    /**
     * Creates the view for the window when it is created
     * @see {@link MultiWindow}
     */
	public void createAndAttachView(int id, FrameLayout frame){

        // create a new layout from drawviewlayout.xml
        this.id = id;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.drawviewlayout, frame, true);

        windowDraw = layout.findViewById(R.id.overlayView);

        // checkScreen loops for as long as the overlay is open, so it runs on its own thread.
        new Thread() {
			public void run() {
				checkScreen();
			};
		}.start();
        
        
        
	}
	
	
	
	/**
	 * Shows the current drawings on the view when it is 
	 * resumed into the application
	 */
	public boolean onShow(int id, Window window) {
		// Takes the latest drawing from HUDView each time the overlay is shown.
		this.windowDraw.setBitmap(HUDView.getBitmap());
		this.windowDraw.invalidate();
		fixSize(id);
		this.windowDraw.setXY(windowX, windowY);
		return false;
	}
	
	/**
	 * //TODO Need to make this work. 
	 * @see {@link DrawWindow}
	 */
	public void updatePosition() {
		
	}

	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
		
		int x = data.getInt("X");
		int y = data.getInt("Y");
		
		// (0,0), which is also what missing keys read as, keeps the stored position. Any other
		// pair replaces it, so a move to the exact origin cannot be asked for.
		if( x == 0 && y == 0) {
			windowDraw.setXY(windowX, windowY);
		}else
		{
			windowDraw.setXY(windowX = x, windowY = y);
			 
		}

	}
	
	public boolean isOpen() {
		return WindowManager.INSTANCE.WindowVals[WINDOWS.OVERLAY.ordinal()];
	}
	
	
	
	/**
	 * Clears the drawing once the screen turns off while the overlay is open
	 */
	public void checkScreen(){ 
		
		// Polls while the overlay is open. After the first screen-off it clears once and stops
		// watching until the view is created again.
		while(isOpen()) {
			PowerManager pm = 
				  (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				boolean isScreenOn = pm.isScreenOn();
				if(isScreenOn == false)
				{
					windowDraw.clear();
					break;
				}
		}
	}
}
