/*
 * Base floating window for subclasses to extend. It supplies the app name, icon, notification text
 * and flags, and builds layout params from hooks that subclasses can override: getType, getWidth,
 * getHeight, startX and startY. getParams stores the Window and the computed size.
 * onConfigurationChanged, setWindowSize and fixSize later reuse that Window to apply size and
 * position again, for example after a rotation. Subclasses must override createAndAttachView,
 * because both versions here throw. Tapping the persistent notification shows the notification
 * window through WindowCombiner.
 */
package onscreen.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.NoSuchElementException;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

@SuppressLint("NewApi")
public class MultiWindow extends StandOutWindow {

    protected Binder conn;
    public Context context;
    /**
     * Read by onConfigurationChanged, setWindowSize and fixSize, but never assigned in this class,
     * so it keeps its default of 0 unless a subclass sets it.
     */
    protected int id;
    /**
     * Assigned only in getParams and null before that, so setWindowSize and fixSize need getParams
     * to have run first.
     */
    protected Window window;
    protected int width;
    protected int height;

    @Override
    public String getAppName() {
        //todo:use resource
        return "Floating Draw";
    }

    @Override
    public int getAppIcon() {
        return android.R.drawable.ic_menu_add;
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        throw new NoSuchElementException();
    }

    public void createAndAttachView(int id, FrameLayout frame, Context context) {
        throw new NoSuchElementException();
    }

    public int getWidth (int id, Window window){return StaticWindowSizes.getWidth(getApplicationContext());}
    public int getType(int id){return WindowManager.LayoutParams.TYPE_PHONE;}
    /**
     * The default height leaves room for the status bar: with a 1920 px screen and a 63 px bar,
     * the window is 1857 px tall.
     */
    protected int getHeight (int id, Window window){return StaticWindowSizes.getHeightMinusStatusBar(getApplicationContext());}

    public int startX (int id, Window window){return 0;}
    public int startY (int id, Window window){return 0;}

    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
        int type = getType(id);
        this.window = window;
        width = getWidth(id, window);
        height = getHeight(id, window);
        int xpos = startX(id, window);
        int ypos = startY(id, window);

        return new StandOutWindow.StandOutLayoutParams(id, width, height, xpos, ypos, type);

    }

    @Override
    public int getFlags(int id) {
        // Turns off the focus indicator and allows the window to be hidden.
        return StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE |
                StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
    }

    @Override
    public String getPersistentNotificationTitle(int id) {//if this is running, there's supposed to be a notification
        //todo:use resource
        return "Floating Draw";
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        //todo:use resource
        return "Press to open Floating Draw!";
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {//this fires on click
        // The NOTIFICATIONWINDOW ordinal is used as the window id in the show intent sent to
        // WindowCombiner.
        return StandOutWindow.getShowIntent(getApplicationContext(), WindowCombiner.class, WINDOWS.NOTIFICATIONWINDOW.ordinal());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//handle configuration changes such as rotation
        // Skips the work when getParams has not yet stored a window or the window is not enabled,
        // so fixSize never reads layout params from a missing window.
        if(window !=null && window.isEnabled()){//checks to make sure not destroyed

            super.onConfigurationChanged(newConfig);

            // Reads the screen size again, so a 1080x1920 portrait window becomes 1920x1080 after
            // rotation.
            fixSize(id);
        }
    }

    public void setWindowSize(int width, int height){
        StandOutWindow.StandOutLayoutParams slp = this.window.getLayoutParams();
        slp.width = width;
        slp.height = height;
        // Each resize also moves the window back to the startX and startY position.
        slp.y = startY(id, window);
        slp.x = startX(id, window);

        // An IllegalArgumentException from the commit is caught and dropped, so the method returns
        // normally.
        try {
            this.window.edit().commit();
        }
        catch (IllegalArgumentException e) {
        }
    }

    public void fixSize(int id){//resize the window to the current screen size
        StandOutWindow.StandOutLayoutParams slp = this.window.getLayoutParams();
        slp.width = getWidth(id, this.window);
        slp.height = getHeight(id, this.window);
        slp.y = startY(id, window);
        slp.x = startX(id, window);

        // As in setWindowSize, an IllegalArgumentException from the commit is caught and dropped.
        try {
            this.window.edit().commit();
        }
        catch (IllegalArgumentException e) {
        }
    }

    public int getStatusBarHeight(){
        return StaticWindowSizes.getStatusBarHeight(this);
    }
}
