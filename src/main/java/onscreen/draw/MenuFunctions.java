package onscreen.draw;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import onscreen.draw.Draw.DrawWindow;
import onscreen.draw.Draw.OverlayWindow;
import onscreen.draw.OpenApp.StartWindow;
import onscreen.draw.menu.MenuWindow;
import onscreen.draw.networking.NetworkingDisplay;
import onscreen.draw.networking.NetworkingWindow;

import bradeVo.ScreenShotWindow;

import wei.mark.standout.StandOutWindow;

public class MenuFunctions {

    public static void showMenu(Context context){//show the draw window and the menu
        // Window ids are the ordinals of WINDOWS, so reordering that enum changes which id each
        // window gets.
        WindowCombiner.showWindow(WINDOWS.DISPLAY.ordinal(), context); //show the draw window
        WindowCombiner.showWindow(WINDOWS.MENU.ordinal(), context); //show the menu
        Log.e("Show Menu", "Show menu");
    }

    /**
     * Like hideMenu, but the overlay stays closed and only the start window comes back.
     */
    public static void shareHide(Context cont){
        hideDraw(cont);
        WindowCombiner.showWindow(WINDOWS.STARTWINDOW.ordinal(), cont);
    }

    public static void hideDraw(Context cont){
        WindowCombiner.Close(cont, WINDOWS.DISPLAY.ordinal());
        WindowCombiner.Close(cont, WINDOWS.MENU.ordinal());
    }

    public static void hideMenu(Context cont){//hide the menu
        hideDraw(cont);
        WindowCombiner.showWindow(WINDOWS.OVERLAY.ordinal(), cont);//show our overlay
        WindowCombiner.showWindow(WINDOWS.STARTWINDOW.ordinal(), cont);//show our start window
    }

    public static void hideOverlay(Context context){//close the start window and the overlay
        WindowCombiner.Close(context, WINDOWS.STARTWINDOW.ordinal());//close our start window
        WindowCombiner.Close(context, WINDOWS.OVERLAY.ordinal());//close our overlay
    }

    /**
     * Only WindowCombiner windows and the two networking services are stopped here. The other
     * services listed in CloseServices keep running.
     */
    public static void CloseEverything(Context context){//close everything
        StandOutWindow.closeAll(context, WindowCombiner.class);//close all windows
        context.stopService(new Intent(context, NetworkingWindow.class));//close networking
        context.stopService(new Intent(context, NetworkingDisplay.class));//close display
    }

    public static void CloseNetwork(Context context){//close just the network
        // The Disconnect message is sent before the networking windows are closed, so it reaches
        // the window while it still exists.
        StandOutWindow.sendData(context, NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.Disconnect.ordinal(), null, null, -1);


        StandOutWindow.closeAll(context, NetworkingWindow.class);//close network
        StandOutWindow.closeAll(context, NetworkingDisplay.class);//close network
    }

    /**
     * Stops every window service by class. Stopping a service that is not running has no effect.
     */
    public static void CloseServices(Context context){//close services
        context.stopService(new Intent(context, StartWindow.class));//close start
        context.stopService(new Intent(context, DrawWindow.class));//close draw
        context.stopService(new Intent(context, OverlayWindow.class));//close overlay
        context.stopService(new Intent(context, ScreenShotWindow.class));//close screenshot
        context.stopService(new Intent(context, NetworkingWindow.class));//close networking
        context.stopService(new Intent(context, NetworkingDisplay.class));//close networking
        context.stopService(new Intent(context, MenuWindow.class));//close menu
    }
}
