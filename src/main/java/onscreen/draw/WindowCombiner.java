package onscreen.draw;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import onscreen.draw.Draw.DrawWindow;
import onscreen.draw.Draw.OverlayWindow;
import onscreen.draw.OpenApp.StartWindow;
import onscreen.draw.menu.MenuWindow;
import onscreen.draw.networking.FastDialog;
import onscreen.draw.networking.NetworkingDisplay;
import onscreen.draw.networking.NetworkingWindow;

import bradeVo.ScreenShotWindow;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * The overall root parent of all Windows which contain the other instances of the classes {@link WINDOWS}
 * This will handle most of the window transfers and windows containment, showing and
 * hiding of windows
 *  
 */
public class WindowCombiner extends MultiWindow 
{
	MultiWindow theWindow;
	int id;
	
	/**
	 * Sends a Bundle to the Window with <code>toID</code> that will be processed
	 * as a <code> requestCode </code><code>messageValue</code>.
	 * @param cont  The context of the current action
	 * @param toID  The window to send the data to
	 * @param messageValue The requestCode used for the action.
	 * @param data A bundle containing the data that is being sent, or null
	 */
	public static void Send(android.content.Context cont,int toID, int messageValue, Bundle data)
	{
		// Data goes only to windows marked open; anything sent to a closed id is dropped. An id
		// outside WINDOWS throws.
		if(WindowManager.INSTANCE.WindowVals[toID])
			WindowManager.INSTANCE.Windows[toID].onReceiveData(toID, messageValue, data,null,-1);
	}
	
	@Override
	public StandOutLayoutParams getParams(int id, Window window)
	{
		
		return super.getParams(id, window);
	}

	public int getType(int id)
	{
		// Only the overlay gets the system overlay type; every other window gets the phone type.
		if(id == WINDOWS.OVERLAY.ordinal())
			return android.view.WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		else
			return android.view.WindowManager.LayoutParams.TYPE_PHONE;
	}

	public static void Hide(android.content.Context cont, int ID)
	{
		// Hiding leaves the window open but shrinks it to 1x1. It does nothing if the window is
		// closed or already hidden.
		if(WindowManager.INSTANCE.WindowVals[ID] && WindowManager.INSTANCE.WindowHideVals[ID])
		{
			WindowManager.INSTANCE.Windows[ID].setWindowSize(1, 1);
			WindowManager.INSTANCE.WindowHideVals[ID] = false;
		}
	}
	
	public static void showWindow(int id,android.content.Context cont)
	{
		// A closed window is flagged open and visible before StandOut creates it. An open but
		// hidden one gets its size back through fixSize.
		if(!WindowManager.INSTANCE.WindowVals[id])
		{
			WindowManager.INSTANCE.WindowVals[id] = true;
			WindowManager.INSTANCE.WindowHideVals[id] = true;
			StandOutWindow.show(cont,WindowCombiner.class, id);
		}
		else if(!WindowManager.INSTANCE.WindowHideVals[id])
		{
			WindowManager.INSTANCE.Windows[id].fixSize(id);
			WindowManager.INSTANCE.WindowHideVals[id] = true;
		}
	}
	
	public static void Close(android.content.Context cont,int ID)
	{
		if(WindowManager.INSTANCE.WindowVals[ID])
		{
			// Clears both flags and the registry slot first, so Send, Hide and showWindow then
			// treat this id as closed.
			WindowManager.INSTANCE.WindowVals[ID] = false;
			WindowManager.INSTANCE.WindowHideVals[ID] = false;
			WindowManager.INSTANCE.Windows[ID] = null;
			StandOutWindow.close(cont,WindowCombiner.class, ID);
		}
	}
	

	public void createAndAttachView(int id, FrameLayout frame)
	{
		// id must be a WINDOWS ordinal; any other value throws.
		WINDOWS windowObj = WINDOWS.values()[id];
		theWindow = null;
		this.id = id;
		switch(windowObj)
		{
			case DISPLAY:
				theWindow = new DrawWindow(getApplicationContext(),window); 
				break;
			case STARTWINDOW:
				theWindow = new StartWindow(getApplicationContext(),window); 
				break;
			case MENU:
				theWindow = new MenuWindow(getApplicationContext(),window); 
				break;
			case OVERLAY:
				theWindow = new OverlayWindow(getApplicationContext(),window);
				break;
			case SCREENSHOT:
				theWindow = new ScreenShotWindow();
				break;
			case NETWORKINGWINDOW:
				theWindow = new NetworkingWindow();
				break;
			case NETWORKINGDISPLAYWINDOW:
				theWindow = new NetworkingDisplay();
				break;
			
			// This case and CLOSENETWORK build a StartWindow only to host a menu action; onShow
			// closes both right away.
			case NOTIFICATIONWINDOW:
				theWindow = new StartWindow(getApplicationContext(),window); 
				MenuFunctions.hideOverlay(this);
				MenuFunctions.showMenu(this);
				break;
			
			case CLOSENETWORK:
				theWindow = new StartWindow(getApplicationContext(),window); 
				MenuFunctions.CloseNetwork(this);
				break;
		
		}
		// Registers the window so Send and onReceiveData can reach it by id.
		WindowManager.INSTANCE.Windows[id] = theWindow;
		theWindow.createAndAttachView(id, frame);
	}
	
	public boolean onTouchBody(int id, Window w, View v, MotionEvent event)
	{
        boolean b = false;
        // Touches on the overlay go to the base class, the others to the window with this id.
        if (id == WINDOWS.OVERLAY.ordinal()) { 
        	b = super.onTouchBody(id, w, v, event);
        }else if (WindowManager.INSTANCE.Windows[id] != null) {
        	b = WindowManager.INSTANCE.Windows[id].onTouchBody(id, w, v, event);
        }
        return b;
    }
	
	public int getFlags(int id)
	{
		// StartWindow uses its own flags. All others turn off the focus indicator and allow
		// hiding.
		return (id == WINDOWS.STARTWINDOW.ordinal())
                ? StartWindow.FLAGS
                : StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
                        | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
	}
	
	public int getWidth(int id, Window window)
	{
		return theWindow != null ? theWindow.getWidth(id, window) : super.getWidth(id, window);
	}
	
	public int getHeight(int id, Window window)
	{
		return theWindow != null ? theWindow.getHeight(id, window) : super.getHeight(id, window);
    }
	
	public boolean onShow(int id, Window window)
	{
		
		WindowManager.INSTANCE.WindowVals[id] = true;
		theWindow.onShow(id, window);
		// These two ids exist only to run the actions started in createAndAttachView, so they
		// close as soon as they are shown.
		if(WINDOWS.NOTIFICATIONWINDOW.ordinal() == id || id ==	WINDOWS.CLOSENETWORK.ordinal() )
			WindowCombiner.Close(getApplicationContext(), id);
		return false;
	}
	public boolean onHide(int id, Window window)
	{
		return false;
	}
	
	public int startY(int id, Window window)
	{
		return theWindow != null ? theWindow.startY(id, window) : super.startY(id, window);
		    
	}
	public int startX(int id, Window window)
	{
		return theWindow != null ? theWindow.startX(id, window) : super.startX(id, window);
	}
			
	public boolean onClose(int id, Window window)
	{
		// Only the open flag is reset here. The hide flag and the registry slot are reset only by
		// Close.
		WindowManager.INSTANCE.WindowVals[id] = false;
		theWindow = null;
		return false;
	}
	
	
	public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId)
	{
		//Network disconnect sent to the display window
		if(id == WINDOWS.DISPLAY.ordinal() 
			&& requestCode == DrawWindow.MESSAGES.NETWORKDISCONNECT.ordinal())
		{

			FastDialog notAbleToConnect = new FastDialog("stuff","testing",
					getBaseContext());
    		notAbleToConnect.show();
		}else
		{
			WindowManager.INSTANCE.Windows[id].onReceiveData(id, requestCode, data,null,-1);
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes only while the window is enabled and one has been created.
        if (window != null && window.isEnabled()) {
            if (theWindow != null) {
            	super.onConfigurationChanged(newConfig);
            	theWindow.fixSize(id);
            }
        }
    }


}
