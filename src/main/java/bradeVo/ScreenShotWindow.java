/*
 * Floating window that binds to a screenshot service when its view is built and asks that service
 * for a screenshot through IScreenshotProvider whenever another window sends it data. The
 * connection callback stores the interface in aslProvider once binding completes, so requests that
 * arrive earlier only log. The binding is released in onDestroy.
 */
package bradeVo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import onscreen.draw.MultiWindow;
import onscreen.draw.R;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class ScreenShotWindow extends MultiWindow {
    private final ServiceConnection aslServiceConn = new ServiceConnection(){

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Same-process binding yields the service's own Stub here, and a cross-process binding
            // yields a Proxy.
            aslProvider = IScreenshotProvider.Stub.asInterface(service);
        }

    };
    /**
     * Stays null until onServiceConnected runs; bindService returns before the connection exists,
     * so this field cannot be used right after binding.
     */
    private IScreenshotProvider aslProvider = null;


    @Override
    public void onDestroy() {
        // Releases the binding made in createAndAttachView before the parent's teardown runs.
        unbindService(aslServiceConn);
        super.onDestroy();
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        Intent intent = new Intent();
        intent.setClass(this, ScreenshotService.class);
        // once the connection is established, aslProvider should be loaded with
        // the instance of IScreenshotProvider.
        this.bindService(intent, this.aslServiceConn, BIND_AUTO_CREATE);

        // inflate the window body from drawviewlayout.xml
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout directly to the frame.
        inflater.inflate(R.layout.drawviewlayout, frame, true);
    }

    public void makeScreenshot(){
        Log.v("Making Screeny", "shotty");
        try {
            // Covers requests that arrive before the asynchronous bind has completed.
            if (this.aslProvider == null){
                Log.v("No", "ASLPROVIDER");
            }else if (!this.aslProvider.isAvailable()) {
                this.aslProvider.takeScreenshot();
                Log.v("Not available", "is not success");
            }
            else{
                Log.v("success", "is success");
                this.aslProvider.takeScreenshot();
                Log.v("success", "is success");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            // The binder calls throw this when the transaction fails, and the request is then
            // dropped after the stack trace.
            e.printStackTrace();
        }
    }


    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
        // Zero width, height and position, with the window type taken from getType.
        return new StandOutLayoutParams(id, 0, 0,
                0, 0, getType(id));
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data,
                              Class<? extends StandOutWindow> fromCls, int fromId) {
        // Any incoming data triggers a screenshot attempt, whatever its request code or sender.
        makeScreenshot();
    }
}
