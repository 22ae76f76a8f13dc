/*
 * Runs a floating window that lists draw rooms and lets the user create a room or connect to one.
 * It does no networking itself: each user action is sent to NetworkingWindow through
 * StandOutWindow.sendData, with a NetworkingWindow.MessageType ordinal as the request code.
 * Replies come back in onReceiveData as MESSAGETYPE ordinals, and those replies close or open
 * dialogs. When the view is attached, a blocking wait dialog stays up until a SERVERCONNECT reply
 * arrives. The mutex flag and the shared progressDialog connect the key handling, the register and
 * connect flows, and the reply handlers. Every dialog is given the system-alert window type.
 */
package onscreen.draw.networking;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Comparator;

import onscreen.draw.Draw.DrawWindow;
import onscreen.draw.MultiWindow;
import onscreen.draw.R;
import onscreen.draw.WINDOWS;
import onscreen.draw.WindowCombiner;

import wei.mark.standout.StandOutWindow;

@SuppressLint("NewApi") public class NetworkingDisplay extends MultiWindow
{
    /**
     * The reply codes are read by position with values()[requestCode], so the sender must use
     * these same ordinals. Reordering the constants changes which reply is handled, and an
     * out-of-range code throws.
     */
    public enum MESSAGETYPE
    {
        LISTUPDATE,
        CONNECTIONSUCCESS,
        CONNECTIONFAILURE,
        SERVERCONNECT,
        SERVERUNABLETOCONNECT,
        KEYEXISTS,
        INVALIDVERSION
    }
    
    private View v;
    /**
     * Set true in onShow, flipped on each key event, and cleared when the wait dialog is backed
     * out of. CONNECTIONFAILURE and SERVERUNABLETOCONNECT show their dialogs only while it is
     * true.
     */
    private boolean mutex;
    /**
     * Kept in a field so that tryDismissAll can close the success dialog along with the window.
     */
    private AlertDialog ConnectionSuccess;
    private ListView drawRoomList;
    private Button drawRoom_Button;
    private EditText drawRoomEditText;
    /**
     * Shared by the register and connect flows; each flow replaces it. Success, failure and
     * duplicate-key replies dismiss whichever one is current.
     */
    private ProgressDialog progressDialog;
    /**
     * Blocks the window from attach until a SERVERCONNECT reply dismisses it.
     */
    private WaitProgressDialog waitForConnect;
    
    private String attemptToSend;
    
    @Override public int getAppIcon()
    {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }
    
    @Override public String getPersistentNotificationTitle(int id)
    {
        return "Floating Draw - Network";
    }
    
    @Override public String getPersistentNotificationMessage(int id)
    {
        return "Press to Close the Network.";
    }
    
    @Override public Intent getPersistentNotificationIntent(int id)
    {
        // Tapping the persistent notification routes to WindowCombiner with the CLOSENETWORK id
        // instead of reopening this window.
        return StandOutWindow.getShowIntent(this.getApplicationContext(), WindowCombiner.class, WINDOWS.CLOSENETWORK.ordinal());
    }
    
    @Override public void createAndAttachView(int id, FrameLayout frame)
    {
        // Finds the inflater.
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflates the network display layout into the frame.
        v = inflater.inflate(R.layout.network_display_window, frame, true);
        
        // finds the list view by using the view we created after inflation. 
        drawRoomList = v.findViewById(R.id.DrawRoomListView);
        
        // Finds the button by using the view we created from inflation. 
        drawRoom_Button = v.findViewById(R.id.drawRoom);
        
        drawRoomEditText = v.findViewById(R.id.drawRoomEditText);
        
        // Text Change listener.
        drawRoomEditText.addTextChangedListener(new TextWatcher()
        {
            
            // Every change sends the whole current text, not just the edit. The list is not
            // filtered here; only a later LISTUPDATE reply changes what it shows.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // a bundel for networkingwindow
                Bundle toSend = new Bundle();
                
                // added the EditText to the list search.
                toSend.putString("listSearch", drawRoomEditText.getText().toString());
                
                // Sends the data off to the networking window.
                StandOutWindow.sendData(v.getContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.ListSearch.ordinal(), toSend, null, 0);
                
                drawRoomEditText.getText().toString();
            }
            
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override public void afterTextChanged(Editable arg0)
            {
            }
        });
        
        // What happens when you push the drawRooM button in the form
        drawRoom_Button.setOnClickListener(new View.OnClickListener()
        {
            // Asks for a new room name. The Okay handler sends it as a Register request and then
            // waits in a progress dialog.
            @Override public void onClick(View arg0)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                alert.setTitle("Draw Room Name");
                final EditText input = new EditText(v.getContext());
                input.setHint("Draw Room Name");
                alert.setView(input);
                alert.setPositiveButton("Okay", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The name is sent as typed, including when it is empty. A duplicate is
                        // rejected by a KEYEXISTS reply, not here.
                        String name = input.getText().toString();
                        
                        Bundle toSend = new Bundle();
                        toSend.putString("Register", name);
                        
                        StandOutWindow.sendData(v.getContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.Register.ordinal(), toSend, null, 0);
                        // This progress dialog can be cancelled, and cancelling sends
                        // CancelRegister with no bundle.
                        progressDialog = new ProgressDialog(v.getContext());
                        
                        progressDialog.setTitle("Waiting for Someone to connect to: " + name);
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override public void onCancel(DialogInterface dialog)
                            {
                                StandOutWindow.sendData(v.getContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.CancelRegister.ordinal(), null, null, 0);
                            }
                        });
                        progressDialog.show();
                    }
                });
                
                AlertDialog alertDialog = alert.create();
                // These calls replace the builder's title "Draw Room Name" and set the same
                // EditText as the view again.
                alertDialog.setTitle("Create A Draw Room!");
                alertDialog.setView(input);
                alertDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                alertDialog.show();
                
            }
        });
        
        // Built with the application context and with cancelling turned off. It closes on
        // SERVERCONNECT, through tryDismissAll, or through the back-press listener set below.
        waitForConnect = new WaitProgressDialog(this.getApplicationContext());
        waitForConnect.setTitle("Attempting to connect to the network.");
        waitForConnect.setMessage("Please Wait...");
        waitForConnect.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        waitForConnect.setCancelable(false);
        waitForConnect.SetOnBackPressedListener(new WaitProgressDialog.waitInterface()
        {
            @Override public void OnBackPressed()
            {
                // Clearing mutex stops the failure and retry dialogs from appearing once the user
                // has backed out. Then every window of this class is closed, and close() dismisses
                // the dialogs and sends CancelConnect.
                mutex = false;
                waitForConnect.dismiss();
                StandOutWindow.closeAll(getApplicationContext(), NetworkingDisplay.class);
                NetworkingDisplay.this.close();
            }
        });
        
        waitForConnect.show();
    }
    
    @Override public boolean onShow(int id, wei.mark.standout.ui.Window window)
    {
        // Arms onKeyEvent so that the first key event after showing is handled.
        mutex = true;
        return false;
    }
    
    @Override public boolean onClose(int id, wei.mark.standout.ui.Window window)
    {
        // Dismisses this window's dialogs when it closes, so they do not stay on screen after it.
        tryDismissAll();
        return false;
    }
    
    /**
     * Each dialog is null until its flow first runs: progressDialog until a register or connect,
     * ConnectionSuccess until a success reply.
     */
    public void tryDismissAll()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (waitForConnect != null)
        {
            waitForConnect.dismiss();
        }
        if (ConnectionSuccess != null)
        {
            ConnectionSuccess.dismiss();
        }
    }
    
    /**
     * Dismisses the dialogs and asks NetworkingWindow to cancel connecting, but does not close
     * this window.
     */
    public void close()
    {
        tryDismissAll();
        StandOutWindow.sendData(getApplicationContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.CancelConnect.ordinal(), null, null, -1);
    }
    
    /**
     * The flag alternates between events. After onShow it is true, so the first event is handled
     * and the flag is cleared; the second is skipped and the flag is set again; the third is
     * handled. A handled event closes only if it is BACK. Returning false leaves the event
     * unconsumed.
     */
    @Override public boolean onKeyEvent(int id, wei.mark.standout.ui.Window window, KeyEvent event)
    {
        if (mutex)
        {
            mutex = false;
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                close();
            }
        } else {// toggles so that only every other key event is handled.
            mutex = true;
        }
        return false;
    }
    
    @Override public void onReceiveData(int id, int requestCode, Bundle data, Class< ? extends StandOutWindow> fromCls, int fromId)
    {
        // The request code must be a valid MESSAGETYPE ordinal, or the array lookup throws.
        MESSAGETYPE message = MESSAGETYPE.values()[requestCode];
        switch (message)
        {
            case LISTUPDATE:
                // The room names come as a StringList parcelable stored under the key
                // StringList.getString(). Null entries are dropped before display.
                StringList roomNames = data.getParcelable(StringList.getString());
                
                ArrayList<String> theStrings = new ArrayList<String>();
                for (String val : roomNames.getValues())
                {
                    if (val != null)
                    {
                        theStrings.add(val);
                    }
                }
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, theStrings);
                // Sorting ignores case, so "beta" and "Alpha" become "Alpha", "beta".
                adapter.sort(new Comparator<String>()
                {
                    @Override public int compare(String one, String two)
                    {
                        return one.compareToIgnoreCase(two);
                    }
                });
                drawRoomList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The click listener is installed again on every list update; the latest one
                // replaces the one before.
                drawRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override public void onItemClick(AdapterView< ? > arg0, View arg1, int arg2, long arg3)
                    {
                        // The row id is used as the position. For an ArrayAdapter, getItemId
                        // returns the position, so the two are equal.
                        int index = (int) arg3;
                        String value = (String) drawRoomList.getItemAtPosition(index);
                        attemptToSend = value;
                        if (value != null)
                        {
                            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                            alert.setTitle("Connection Prompt");
                            alert.setMessage("Are you sure you'd like to draw with " + value + " ?");
                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Bundle theString = new Bundle();
                                    theString.putString("ConnectName", value);
                                    // The Connect request carries the room name under
                                    // "ConnectName". The progress dialog's cancel handler sends
                                    // CancelConnect with that same bundle.
                                    StandOutWindow.sendData(v.getContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.Connect.ordinal(), theString, null, 0);
                                    progressDialog = new ProgressDialog(v.getContext());
                                    progressDialog.setTitle("Connecting to " + value);
                                    progressDialog.setMessage("Please Wait...");
                                    progressDialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                                    progressDialog.setCancelable(true);
                                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                                    {
                                        @Override public void onCancel(DialogInterface dialog)
                                        {
                                            StandOutWindow.sendData(v.getContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.CancelConnect.ordinal(), theString, null, 0);
                                        }
                                    });
                                    progressDialog.show();
                                }
                            });
                            
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            });
                            
                            AlertDialog dialog = alert.create();
                            dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                            dialog.show();
                        }
                    }
                });
                
                break;
            case CONNECTIONSUCCESS:
                // Both the register flow and the connect flow set progressDialog before this
                // reply, and it is dismissed here.
                progressDialog.dismiss();
                AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                alert.setTitle("Connection Success!");
                alert.setMessage("You are able to begin drawing together now!");
                alert.setPositiveButton("Okay", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // tell the display window that we're connected
                        WindowCombiner.Send(NetworkingDisplay.this.getApplicationContext(), WINDOWS.DISPLAY.ordinal(), DrawWindow.MESSAGES.NETWORKCONNECT.ordinal(), null);
                        closeAll();
                    }
                });
                
                ConnectionSuccess = alert.create();
                ConnectionSuccess.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                ConnectionSuccess.show();
                
                break;
            case CONNECTIONFAILURE:
                progressDialog.dismiss();
                // The progress dialog is always dismissed, but the failure notice appears only
                // while mutex is true.
                if (mutex)
                {
                    AlertDialog.Builder failureAlert = new AlertDialog.Builder(v.getContext());
                    failureAlert.setTitle("Connection Failure!");
                    failureAlert.setMessage("Unfortunately you were unable to connect.");
                    failureAlert.setPositiveButton("Okay", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                        }
                    });
                    
                    AlertDialog dialog = failureAlert.create();
                    dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    dialog.show();
                }
                break;
            case SERVERCONNECT:
                // Once connected to the server, the room list and buttons become reachable.
                waitForConnect.dismiss();
                break;
            case SERVERUNABLETOCONNECT:
                AlertDialog.Builder retryAlert = new AlertDialog.Builder(v.getContext());
                retryAlert.setTitle("Connection Failure!");
                retryAlert.setMessage("Would you like to try to connect again?");
                retryAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // Retrying sends StartConnect again and leaves the wait dialog showing.
                        StandOutWindow.sendData(v.getContext(), NetworkingWindow.class, WINDOWS.NETWORKINGWINDOW.ordinal(), NetworkingWindow.MessageType.StartConnect.ordinal(), null, null, -1);
                    }
                });
                retryAlert.setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Choosing No and cancelling the dialog do the same thing: dismiss the
                        // wait dialog and cancel through close().
                        waitForConnect.dismiss();
                        // cancel the connection attempt.
                        close();
                    }
                });
                retryAlert.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override public void onCancel(DialogInterface dialog)
                    {
                        waitForConnect.dismiss();
                        // cancel the connection attempt.
                        close();
                    }
                });
                // The retry dialog is always created but is shown only while mutex is true.
                AlertDialog dialog = retryAlert.create();
                dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                if (mutex)
                {
                    dialog.show();
                }
                
                break;
            case KEYEXISTS:
                // The pending register dialog is dismissed, and a plain notice asks the user for
                // another room name.
                progressDialog.dismiss();
                
                FastDialog disp = new FastDialog("You can not create duplicate draw rooms.", "Please name your draw room something different.", this.getApplicationContext());
                disp.show();
                
                break;
            case INVALIDVERSION:
                // This notice cannot be cancelled, so its Okay button, which calls close(), is the
                // only way out of it.
                FastDialog fD = new FastDialog("Please update this application.", "The networking feature will not work unless your application is up to date.", this.getApplicationContext(), new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        close();
                    }
                });
                fD.Cancellable(false);
                fD.show();
                break;
            default:
                break;
        }
    }
}
