/*
 * Bridges the local drawing windows and a remote server through a KryoNet client held in a
 * floating window service. Data from other windows arrives in onReceiveData, is turned into
 * Network message objects and sent over TCP. Objects the server sends reach the listener built by
 * SetClientListener, which converts them back and forwards them to the display or the
 * NetworkingDisplay window. A Handler created in createAndAttachView runs control codes in arg1: 1
 * stops the client, 2 shows a lost-connection dialog, and 3 replaces the client and joins a
 * partner. canDisconnect decides whether a disconnect event closes the windows.
 */
package onscreen.draw.networking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import floating.draw.server.Network;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import onscreen.draw.Draw.DrawWindow;
import onscreen.draw.MultiWindow;
import onscreen.draw.R;
import onscreen.draw.UserSelections;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;
import onscreen.draw.menu.ACTIVEITEM;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class NetworkingWindow extends MultiWindow
{
	/**
	 * When true, a disconnect event closes the networking windows. When false, the next disconnect
	 * event only sets it back to true, so a deliberate client swap does not close anything.
	 */
	private boolean canDisconnect;
	/**
	 * Connect timeout in milliseconds, passed to every client.connect call.
	 */
	private final int timeout = 5000;
	/**
	 * Built in createAndAttachView; the listener and onReceiveData post control codes to it.
	 */
	private Handler handler;
	private final String host = Network.host();
	/**
	 * Used only when joining a partner address. The server connection uses host with tcpPort.
	 */
	private final int tcpPhonePort = Network.NetworkPort;
	View v;
	boolean DISPLAYSHOWN = true;
	/**
	 * Set from Network.port in createAndAttachView before the first tryConnect; until then it
	 * holds 0.
	 */
	private int tcpPort;
	/**
	 * onReceiveData reads requestCode as an ordinal of this enum, so reordering the constants
	 * changes what callers' codes mean.
	 */
	public enum MessageType {
		Move,
		UpdateSelections,
		Action, 
		Connect,
		CancelConnect,
		Register,
		CancelRegister,
		StartConnect,
		Disconnect, 
		PartnerDisconnect,
		ListSearch,
		SETTEXT
	}
	
	public enum DisconnectType {
		You, 
		Other,
		Selected
	}
	
	@Override
	public StandOutLayoutParams getParams(int id, Window window) 
	{
		return new StandOutLayoutParams(id, 0,
				0, 0, 0, this.getType(id));
	}

	@Override
	public String getPersistentNotificationTitle(int id) 
	{
		return "Floating Draw - Network";
	}

	@Override
	public String getPersistentNotificationMessage(int id) 
	{
		return "Press to Close the Network.";
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) 
	{
		// Tapping the notification sends the CLOSENETWORK id to WindowCombiner rather than
		// reopening this window.
		return StandOutWindow.getShowIntent(this.getApplicationContext(), WindowCombiner.class, WINDOWS.CLOSENETWORK.ordinal());
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) 
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Kept so the lost-connection dialog can use the inflated view's context.
		v = inflater.inflate(R.layout.drawviewlayout, frame, true);
		DISPLAYSHOWN = true;
		// Reset on each attach, so a reopened window starts with the server port and with
		// disconnects that close the windows.
		tcpPort = Network.port;
		canDisconnect = true;
		
		// The handler must exist before the client starts below, because listener callbacks send
		// control codes to it.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) 
			{
				// Code 1 only stops the client; the listener's disconnected callback then decides
				// whether the windows close.
				if(msg.arg1 == 1)
				{
					client.stop();
				}
				
				// Code 2 shows the lost-connection dialog. A short-lived thread posts the dialog
				// back onto the handler's thread.
				if(msg.arg1 == 2)
				{
					Runnable runnable = new Runnable() 
					{
						@Override
						public void run() 
						{
							handler.post(new Runnable(){
								@Override
								public void run() 
								{
									FastDialog notAbleToConnect = new FastDialog("Network Disconnection", "You have lost connection with the network.", v.getContext());
									notAbleToConnect.show();
								}
								
							});
						}
					};
					new Thread(runnable).start();
				}
				
				// Code 3 joins a partner. It stops the old client and replaces it with a fresh
				// client, registered with Network, that carries its own new listener.
				if(msg.arg1 == 3)
				{
            		client.stop();
            		client = new Client();
            		client.start();
            		Network.register(client);
            		client.addListener(SetClientListener());
            		
            		while(client.isConnected())
            		{
            			try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
            		}
            		
            		// Joins toJoin on tcpPhonePort and re-sends the saved ConnectName. If that
            		// fails, it reports CONNECTIONFAILURE and reconnects to the server. If that
            		// also fails, it shuts down the same way disconnected does.
            		new Thread()
            		{
            			public void run()
            			{
            				try {
								client.connect(timeout, toJoin, tcpPhonePort);
								Network.RegisterName rName = new Network.RegisterName();
		                		rName.name = ConnectName;
		                		client.sendTCP(rName);
		                		StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.CONNECTIONSUCCESS.ordinal(), null, null, -1);
            				} catch (IOException e) {
            					StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.CONNECTIONFAILURE.ordinal(), null, null, -1);
								try {
									client.connect(timeout, host, tcpPort);
								} catch (IOException e1) 
								{
									Message toSend = new Message();
									toSend.arg1 = 2;
									handler.dispatchMessage(toSend);
									
									WindowCombiner.Send(getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKDISCONNECT.ordinal(), null);
									StandOutWindow.closeAll(getApplicationContext(), NetworkingDisplay.class);
									StandOutWindow.closeAll(getApplicationContext(), NetworkingWindow.class);
								}
            				}
            			}
            		}.start();
            		
            		// Re-armed here, so a later disconnect of the new client closes the windows.
            		canDisconnect = true;
            		DISPLAYSHOWN = false;
				}
				return false;
			}
			
		});
		
		client = new Client();
		client.start();
		Network.register(client);
		
		client.addListener(SetClientListener());
		// Connects on a worker thread, so attaching the view does not wait for the network.
		tryConnect();
	}

	@Override
	public boolean onShow(int id, Window window) 
	{
		return false;
	}

	/**
	 * Returns the screen width and also stores it in the inherited width field. API 13 and later
	 * use Display.getSize; older versions use the deprecated getter.
	 */
	@SuppressLint("NewApi") 
	public int getWidth()
	{
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			return size.x;
		} else {
			width = display.getWidth();
			return display.getWidth(); // Deprecated
		}
	}
	
	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}
	
	Client client;
	
	/**
	 * Connects the current client to the server on a new thread, because connect can block for up
	 * to timeout. NetworkingDisplay gets SERVERCONNECT on success or SERVERUNABLETOCONNECT on
	 * failure.
	 */
	private void tryConnect()
	{
		new Thread()
		{
			public void run()
			{
				try {
					client.connect(timeout, host, tcpPort);
					StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.SERVERCONNECT.ordinal(), null, null, -1);
				} catch (IOException e) {
					StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.SERVERUNABLETOCONNECT.ordinal(), null, null, -1);
				}
			}
		}.start();
	}
	
	/**
	 * Returns the screen height minus the status bar, so positions scale against the area below
	 * it. For example, a 1920 px screen with a 75 px bar gives 1845.
	 */
	@SuppressLint("NewApi")
	protected int getHeight()
	{
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else 
		{
			height = display.getHeight(); // Deprecated
		}
		
		return height - getStatusBarHeight();
	}
	
    /**
     * Each callback reads the client field rather than a captured client, so after a swap it acts
     * on whichever client is current. Every instanceof test below runs independently on the
     * received object.
     */
    public Listener SetClientListener()
	{
		return new Listener()
		{
			public void connected(Connection connection)
			{
			}
        	
        	public void received(Connection connection, Object object)
        	{
        		if(object instanceof Network.ChatMessage)
                {
                	// A ChatMessage only sets the TCP keep-alive interval to 2500 ms.
                	client.setKeepAliveTCP(2500);
                }
        		
        		if(object instanceof Network.TextInfo)
        		{
        			Network.TextInfo value = (Network.TextInfo)object;
        			Bundle toSend = new Bundle();
        			toSend.putString("NETWORKTEXT", value.value);
        			WindowCombiner.Send(getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKTEXT.ordinal(), toSend);
        		}
        		
        		if(object instanceof Network.PositionUpdate)
        		{
        			Network.PositionUpdate pos = (Network.PositionUpdate)object;
        			PositionUpdate posUpd = new PositionUpdate();
        			
        			// Network positions are on a 3000-unit scale; map them to this screen
        			posUpd.positionX = (short)((pos.positionX / 3000.0) * getWidth());
        			// Y scales by getHeight, which leaves out the status bar. With width 1080 and
        			// height 1845, a received (1500, 1500) becomes (540, 922), because the cast
        			// truncates 922.5.
        			posUpd.positionY = (short)((pos.positionY / 3000.0) * getHeight());
        			// Movement types are mapped by ordinal, so both MOVETYPE enums must keep the
        			// same constant order.
        			posUpd.theMovement = PositionUpdate.MOVETYPE.values()[pos.move.ordinal()];
        			WindowCombiner.Send(getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKPOSITIONMOVE.ordinal(), posUpd.ToBundle());
        		}
        		
        		if(object instanceof Network.UserSelections)
        		{
        			Network.UserSelections selections = (Network.UserSelections)object;
        			UserSelections toUpd = new UserSelections();
        			
        			// Also mapped by ordinal; the local and network ACTIVEITEM enums must stay in
        			// the same order.
        			toUpd.activeItem = ACTIVEITEM.values()[selections.activeItem.ordinal()];
        			toUpd.activeShape = selections.activeShape;
        			toUpd.color = selections.color;
        			toUpd.paintSize = selections.paintSize;
        			
        			WindowCombiner.Send(getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKUSERPREFERENCES.ordinal(), toUpd.ToBundle());
        		}
        		
        		if(object instanceof Network.ACTION)
        		{
        			Network.ACTION receive = (Network.ACTION)object;
        			Bundle toSend = new Bundle();
        			toSend.putInt(DrawWindow.ActionsString, receive.ordinal());
        			
        			WindowCombiner.Send(getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKACTION.ordinal(), toSend);
        		}

        		// A String[] from the server is a list result. It is wrapped in StringList so it
        		// fits in a Bundle, and this window is named as the sender.
        		if(object instanceof String[])
        		{
        			String[] values = (String[])object;
        			StringList toSend = new StringList();
        			
        			for(String val : values)
        			{
        				toSend.addValue(val);
        			}
        			
        			StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.LISTUPDATE.ordinal(), toSend.ToBundle(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal());
        		}
        		
        		if(object instanceof Network.ConnectionJoin)
        		{
        			Network.ConnectionJoin theJoin = (Network.ConnectionJoin)object;
        			Network.ConnStatus value = theJoin.connection;
        			switch(value)
        			{
        			// On success the partner address is stored and canDisconnect is cleared. The
        			// code 3 swap then stops the current client without closing the windows.
        			case Success:
        				toJoin = theJoin.IpAddress;
        				
        				canDisconnect = false;
        				
        				final Message msg = new Message();
        				new Thread()
        				{
        					public void run()
        					{
        						msg.arg1 = 3;
                				handler.sendMessage(msg);
        					}
        				}.start();
        				
        				break;
        			case Failure:
        				StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.CONNECTIONFAILURE.ordinal(), null, null, -1);
        				break;
        			default:
        				break;
        			}
        		}
        		
        		if(object instanceof Network.keyAlreadyExists)
        		{
        			StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.KEYEXISTS.ordinal(), null, null,-1);
        		}
        		
        		if(object instanceof Network.Disconnect)
        		{
    				final Message msg = new Message();
    				
    				new Thread()
    				{
    					public void run()
    					{
    						msg.arg1 = 1;
    						handler.sendMessage(msg);
    					}
    				}.start();
        		}
        		
        		// If the versions match, the same object is echoed back to the server. Otherwise
        		// NetworkingDisplay gets INVALIDVERSION and nothing is sent.
        		if(object instanceof Network.version)
    			{
    				Network.version version = (Network.version)object;
    				if(clientVersion == version.value)
    				{
    					client.sendTCP(version);
    				} else
    				{
    					StandOutWindow.sendData(getApplicationContext(), NetworkingDisplay.class, WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal(), NetworkingDisplay.MESSAGETYPE.INVALIDVERSION.ordinal(), null, null, -1);
    				}
    			}
        	}
        	
        	// Closes everything only while canDisconnect is true. Otherwise this call uses up the
        	// flag by setting it back to true.
        	public void disconnected(Connection connection)
        	{
        		if(canDisconnect)
        		{
        			client.stop();
        			Message toSend = new Message();
    				toSend.arg1 = 2;
    				// dispatchMessage runs the code 2 case at once on this callback's thread
    				// instead of queueing it.
    				handler.dispatchMessage(toSend);
    				
    				WindowCombiner.Send(getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKDISCONNECT.ordinal(), null);
    				StandOutWindow.closeAll(getApplicationContext(), NetworkingDisplay.class);
    				StandOutWindow.closeAll(getApplicationContext(), NetworkingWindow.class);
        		} else
        		{
        			canDisconnect = true;
        		}
        	}
        };
	}

    /**
     * Compared for equality with the value of the version object the server sends.
     */
    int clientVersion = 1;
	/**
	 * Every sendTCP runs on this one thread, off the thread delivering the data, in the order the
	 * data arrived.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    
	@Override
	public void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId) 
	{
		// requestCode is a MessageType ordinal; a value outside the enum range throws
		// ArrayIndexOutOfBoundsException.
		MessageType theMessage = MessageType.values()[requestCode];
		
		switch(theMessage)
		{
		case Move:
			final PositionUpdate pos = data.getParcelable(PositionUpdate.parcelableString);
			final Network.PositionUpdate toSend = new Network.PositionUpdate();
			// Reverses the receive mapping, from local pixels to 3000 units. For example, x 540 on
			// width 1080 sends 1500.
			toSend.positionX = (short)(3000.0 / getWidth() * pos.positionX);
			toSend.positionY = (short)(3000.0 / getHeight() * pos.positionY);
			toSend.move = Network.PositionUpdate.MOVETYPE.values()[pos.theMovement.ordinal()];
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(toSend);
				}
			});
			break;
		case UpdateSelections:
			final UserSelections selections = data.getParcelable(UserSelections.getString());
			final Network.UserSelections networkSelections = new Network.UserSelections();
			networkSelections.activeItem = Network.UserSelections.ACTIVEITEM.values()[selections.activeItem.ordinal()];
			// activeShape and paintSize are narrowed to short; values beyond the short range wrap
			// around.
			networkSelections.activeShape = (short)selections.activeShape;
			networkSelections.color = selections.color;
			networkSelections.paintSize = (short)selections.paintSize;
			
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(networkSelections);
				}
			});
			break;
		case Action:
			final int thePos = data.getInt(DrawWindow.ActionsString);
			// The int in the Bundle is an ACTION ordinal.
			final Network.ACTION action = Network.ACTION.values()[thePos];
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(action);
				}
			});
			break;
		case Connect:
			final Network.Connect connect = new Network.Connect();
			connect.Name = data.getString("ConnectName");
			// Saved so the name can be registered again after the code 3 swap joins a partner.
			ConnectName = connect.Name;
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(connect);
				}
			});
			break;
		case Register:
			String theName = data.getString("Register");
			final Network.RegisterName reg = new Network.RegisterName();
			reg.name = theName;
			// Register also updates ConnectName, so whichever request came last sets the name sent
			// after a join.
			ConnectName = reg.name;
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(reg);
				}
			});
			break;
		case StartConnect:
			// Reconnects the current client to the server, for example after
			// SERVERUNABLETOCONNECT.
			tryConnect();
			break;
		case ListSearch:
			final Network.ListSearch search = new Network.ListSearch();
			search.value = data.getString("listSearch");
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(search);
				}
			});
			break;
		case CancelRegister:
			final Network.CancelRegister cancel = new Network.CancelRegister();
			cancel.Name = "cancel";
			sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(cancel);
				}
			});
			break;
		case CancelConnect:
			// Windows close first; the client is stopped afterwards on a separate thread.
			closeAll();
			StandOutWindow.closeAll(getApplicationContext(), NetworkingDisplay.class);
			new Thread()
			{
				public void run()
				{
					client.stop();
				}
			}.start();
			break;
		case PartnerDisconnect:
			// Accepted but does nothing.
			break;
		case Disconnect:
			// Same path as a server Disconnect: code 1 stops the client, and canDisconnect decides
			// what follows.
			final Message msg = new Message();
			
			new Thread()
			{
				public void run()
				{
					msg.arg1 = 1;
	    			handler.sendMessage(msg);
				}
			}.start();
			
			break;
		case SETTEXT:
	    	final Network.TextInfo textInfo = new Network.TextInfo();
	    	textInfo.value = data.getString("TEXT");
	    	sender.execute(new Runnable()
			{
				public void run()
				{
					client.sendTCP(textInfo);
				}
			});
	    	break;
		default:
			break;
		}
	}

	/**
	 * Partner address from the last successful ConnectionJoin; the code 3 case reads it.
	 */
	String toJoin = "";
	/**
	 * Last name sent by Connect or Register. It stays null until one of them arrives.
	 */
	String ConnectName = null;
}
