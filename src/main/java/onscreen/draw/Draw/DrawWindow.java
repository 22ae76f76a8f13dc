/*
 * Hosts the drawing canvas (a HUDView) in a floating window and routes incoming messages to it.
 * createAndAttachView must run before onReceiveData, because it sets up the handler, the shared
 * selections and the canvas that every message case uses. onReceiveData reads requestCode as a
 * MESSAGES ordinal. Local undo, redo and clear change the canvas directly and are also forwarded
 * to NetworkingWindow while networkDraw is on. Changes that arrive from the network are posted to
 * the handler. Connect and disconnect set the shared networkDraw flag and the canvas flag, then
 * push the selections to the menu window.
 */
package onscreen.draw.Draw;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import floating.draw.server.Network;

import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.MultiWindow;
import onscreen.draw.R;
import onscreen.draw.StaticWindowSizes;
import onscreen.draw.UserSelections;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.networking.FastDialog;
import onscreen.draw.networking.NetworkingWindow;
import onscreen.draw.networking.PositionUpdate;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * The DrawWindow is the main Window used for the application that will coordinate the
 * respective HUDView for the functionalities available in this App.
 */
public class DrawWindow extends MultiWindow {

	/**
	 * Set only by the two-argument constructor and returned by getApplicationContext in place of
	 * the service's own context.
	 */
	Context context = null;

	/** The Canvas that will be used for the onscreen Drawing **/
	private HUDView windowDraw;

	private UserSelections userSelections;
	private Handler handler;
	boolean isShown = false;
	public static final String ActionsString = "Actions";

	@Override
	public Context getApplicationContext()
	{
		return context;
	}



	public enum MESSAGES {
		SENDACTION,NETWORKPOSITIONMOVE,NETWORKUSERPREFERENCES,NETWORKACTION,
		NETWORKCONNECT,
		NETWORKDISCONNECT,
		TEXT,
		NETWORKTEXT
	}

	public enum ACTIONS {
		ERASE,CLEAR,UNDO,REDO,HIDE,SHOW,SAVE,TEXT
	}

	/**
	 * Returns the larger screen side, so the window is square. For example, 1080x1920 gives 1920
	 * here and in getHeight, so the canvas still covers the screen after rotation.
	 */
	public int getWidth(int id, Window window) {
		return StaticWindowSizes.getWidth(context) > StaticWindowSizes.getHeight(context) ?
				StaticWindowSizes.getWidth(context) : StaticWindowSizes.getHeight(context);
	}

	public int getHeight(int id, Window window) {
		return StaticWindowSizes.getWidth(context) > StaticWindowSizes.getHeight(context) ?
				StaticWindowSizes.getWidth(context) : StaticWindowSizes.getHeight(context);    	
	}

	public DrawWindow() {

	}

	public DrawWindow(Context c, Window window) {
		this.context = c;
		this.window = window;
	}

	FastDialog notAbleToConnect;

	public void createAndAttachView(int id, FrameLayout frame) {

		// Created on the thread that attaches the view. The network cases below post their canvas
		// changes here, so the changes run one after another in arrival order.
		this.handler = new Handler();



		this.id = id;
		this.userSelections = UserSelections.getCurrentSelections();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View drawView = inflater.inflate(R.layout.drawlayout, frame, true);
		windowDraw = drawView.findViewById(R.id.overlayView);
		int w = StaticWindowSizes.getWidth(context);
		int h = StaticWindowSizes.getHeight(context);

		// Keeps the canvas square with the same larger side that getWidth and getHeight return.
		if(w > h) 
			windowDraw.setParams(w, w);
		else
			windowDraw.setParams(h,h);


		this.fixSize(id);

		notAbleToConnect = new FastDialog("Connection Lost","You have lost connection with the floating.draw.server",
				context);
	}

	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) {
		// The sender's requestCode must match the order of the MESSAGES constants. A value outside
		// that range throws ArrayIndexOutOfBoundsException.
		MESSAGES message = MESSAGES.values()[requestCode];

		switch(message) {
		case NETWORKCONNECT:
			// This flag sits on the shared selections, so it also controls whether CLEAR, UNDO and
			// REDO below are forwarded. The menu gets the updated selections only if its window is
			// open, since WindowCombiner.Send checks that first.
			userSelections.networkDraw = true;
			HUDView.FDCanvasInstance.get().NetworkAvailable = true;
			
			WindowCombiner.Send(getApplicationContext(), WINDOWS.MENU.ordinal()
					, -1, userSelections.ToBundle());
			break;
		case NETWORKDISCONNECT:
			userSelections.networkDraw = false;
			HUDView.FDCanvasInstance.get().NetworkAvailable = false;
			WindowCombiner.Send(getApplicationContext(), WINDOWS.MENU.ordinal()
					, -1, userSelections.ToBundle());
			break;
		case TEXT:
			final String textVal = data.getString("TEXT");
			windowDraw.newTextObject(textVal);
			break;
		case NETWORKTEXT:
			final String networkText = data.getString("NETWORKTEXT");
			
			// Network updates only post to the handler, in the order they arrived, so the view
			// change itself runs on the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					windowDraw.newNetTextObject(networkText);
				}
			});
			break;
		case SENDACTION:
			int messageValue = data.getInt("ACTION");
			// The "ACTION" int is read as an ACTIONS ordinal, separate from the Network.ACTION
			// ordinals used for forwarding.
			ACTIONS ToDo = ACTIONS.values()[messageValue];
			switch(ToDo) {
			case SAVE:
				windowDraw.save();
				break;
			case HIDE:
				windowDraw.clear();
				break;
			case SHOW:
				windowDraw.undo();
				break;
			case CLEAR:
				// The peer copy is sent before the local clear. The receiving side reads the
				// Network.ACTION ordinal back under the same "Actions" key in its NETWORKACTION
				// case.
				if(userSelections.networkDraw) {
					Bundle Actions = new Bundle();
					Actions.putInt(ActionsString, Network.ACTION.CLEAR.ordinal());
					
					StandOutWindow.sendData(this.getApplicationContext(), NetworkingWindow.class, 
							WINDOWS.NETWORKINGWINDOW.ordinal(), 
							NetworkingWindow.MessageType.Action.ordinal(),
							Actions, null, 0);
				}
				windowDraw.clear();
				break;
			case UNDO:
				if(userSelections.networkDraw) {
					Bundle Actions = new Bundle();
					Actions.putInt(ActionsString, Network.ACTION.UNDO.ordinal());
					
					StandOutWindow.sendData(this.getApplicationContext(), NetworkingWindow.class, 
							WINDOWS.NETWORKINGWINDOW.ordinal(), 
							NetworkingWindow.MessageType.Action.ordinal(),
							Actions, null, 0);
				}


				windowDraw.undo();
				break;
			case REDO:
				if(userSelections.networkDraw) {
					Bundle Actions = new Bundle();
					Actions.putInt(ActionsString, Network.ACTION.REDO.ordinal());
					
					StandOutWindow.sendData(this.getApplicationContext(), NetworkingWindow.class, 
							WINDOWS.NETWORKINGWINDOW.ordinal(), 
							NetworkingWindow.MessageType.Action.ordinal(),
							Actions, null, 0);
				}
				windowDraw.redo();
				break;
			default:
				break;
			}
			break;
		case NETWORKUSERPREFERENCES:
			// Peer preferences arrive parceled under the UserSelections key and are applied on the
			// handler thread.
			final UserSelections networkSel = data.getParcelable(UserSelections.getString());
			handler.post(new Runnable() {
				@Override
				public void run() {
					windowDraw.setNetworkPreferences(networkSel);
				}
			});
			break;
		case NETWORKACTION:
			int index = data.getInt(ActionsString);
			Network.ACTION ToDoNetwork = Network.ACTION.values()[index];
			// Only REDO, UNDO and CLEAR have cases here. Any other Network.ACTION value does
			// nothing.
			switch(ToDoNetwork) {
			case REDO:
				handler.post(new Runnable() {
					@Override
					public void run() {
						windowDraw.redo();
					}
				});
				break;
			case UNDO:
				handler.post(new Runnable() {
					@Override
					public void run() {
						windowDraw.undo();
					}
				});
				break;
			case CLEAR:
				handler.post(new Runnable() {
					@Override
					public void run() {
						windowDraw.clear();
					}
				});
				break;
			}
			break;
		case NETWORKPOSITIONMOVE:
			// The peer's stroke movement arrives as a PositionUpdate parcel and is replayed on the
			// canvas through the handler.
			final PositionUpdate move = data.getParcelable(PositionUpdate.parcelableString);

			handler.post(new Runnable() {
				@Override
				public void run() {
					windowDraw.networkReceive(move);
				}
			});
			break;
		}
	}


}
