/*
 * Static helpers that read the default display's width and height, a density scale factor and the
 * status bar height, all in pixels, for sizing windows.
 */
package onscreen.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class StaticWindowSizes {

    @SuppressLint("NewApi")
    public static int getHeight(Context context){//get phone height
        WindowManager wm = (WindowManager) context
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height;
        // API 13 and later use getSize; older versions use the older per-axis getter. Both give
        // sizes in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    @SuppressLint("NewApi")
    public static int getWidth(Context cont) {//get phone width

        WindowManager wm = (WindowManager) cont
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int x;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            x = size.x;
        } else {
            x = display.getWidth();
        }

        return x;
    }

    public static double getPixels(Context cont){//get the screen density scale factor
        DisplayMetrics dm = cont.getResources().getDisplayMetrics();
        float densityDpi = dm.density * 160f;
        float xDpi = dm.xdpi;
        // With density 2.0 (320 dpi) and an xdpi of 326, diff is 0.019, so xdpi is kept and the
        // result is 2.0375. With an xdpi of 400, diff is 0.25, so it falls back to 320 and the
        // result is 2.0.
        float diff = Math.abs((xDpi / densityDpi) - 1);
        if (diff > 0.05) {
            xDpi = densityDpi;
        }
        return (double)xDpi / 160f;
    }

    public static int getHeightOfMenu(Context context) {//alternative static scaling function
        // Scales 70 units by the density factor: a factor of 2.0 gives 140 px.
        return (int) (getPixels(context) * 70);
    }

    @SuppressLint("NewApi")
    public static int getHeightMinusStatusBar(Context context) {//return the height less the screen bar
        return getHeight(context) - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {//get the screen top bar height
        int result = 0;
        // Looks up the platform's status bar dimension; an identifier of 0 means it was not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        else{
            // The fallback is 20 raw pixels and is not scaled by density.
            result = 20;
        }
        return result;
    }
}
