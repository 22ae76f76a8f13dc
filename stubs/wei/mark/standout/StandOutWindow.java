/*
 * Stand-in for the StandOut floating-window library, which no package registry serves: a Service
 * that owns floating windows, with only the members this project calls or overrides. The static
 * show, close, closeAll and sendData send an Intent to the window's service; onStartCommand carries
 * it out. A service keeps a persistent notification while it has windows and stops when it has none.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
	public static final String ACTION_SHOW = "SHOW";
	public static final String ACTION_CLOSE = "CLOSE";
	public static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
	public static final String ACTION_SEND_DATA = "SEND_DATA";
	private static final String CHANNEL = "standout";

	/** This service's shown windows by id, in the order they were shown. */
	private final Map<Integer, Window> windows = new LinkedHashMap<Integer, Window>();

	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int width, int height, int x, int y, int type) {
			super(width, height, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, android.graphics.PixelFormat.TRANSLUCENT);
			this.gravity = Gravity.TOP | Gravity.LEFT;
			this.x = x;
			this.y = y;
		}
	}

	/** The intent that shows window id of cls; its data differs per id, so pending intents stay apart. */
	public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id)
				.setData(Uri.parse("standout://" + cls.getName() + "/" + id));
	}

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	public static void close(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
			Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA).putExtra("id", toId)
				.putExtra("requestCode", requestCode).putExtra("data", data)
				.putExtra("fromCls", fromCls).putExtra("fromId", fromId));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only SHOW, CLOSE, CLOSE_ALL and SEND_DATA are handled here. StandOut also handles hide
		// and restore actions, which this stub drops without any effect.
		if (intent != null && intent.getAction() != null) {
			int id = intent.getIntExtra("id", 0);
			String action = intent.getAction();
			if (ACTION_SHOW.equals(action)) {
				show(id);
			} else if (ACTION_CLOSE.equals(action)) {
				close(id);
			} else if (ACTION_CLOSE_ALL.equals(action)) {
				closeAll();
			} else if (ACTION_SEND_DATA.equals(action) && windows.containsKey(id)) {
				onReceiveData(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("data"),
						(Class<? extends StandOutWindow>) intent.getSerializableExtra("fromCls"), intent.getIntExtra("fromId", -1));
			}
		}
		if (windows.isEmpty()) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Unlike StandOut, which calls onShow before adding the window and cancels the show when it
	 * returns true, this stub calls onShow after adding the window and ignores its return value.
	 */
	public final void show(int id) {
		if (windows.containsKey(id)) {
			return;
		}
		Window window = new Window(this, id);
		StandOutLayoutParams params = getParams(id, window);
		window.setParams(params);
		createAndAttachView(id, window);
		windows.put(id, window);
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);
		window.setAttached(true);
		startForeground(getClass().getName().hashCode(), persistentNotification(id));
		onShow(id, window);
	}

	/**
	 * Unlike StandOut, where onClose returning true cancels the close, this stub ignores onClose's
	 * return value and always removes the window.
	 */
	public final void close(int id) {
		Window window = windows.get(id);
		if (window == null) {
			return;
		}
		onClose(id, window);
		windows.remove(id);
		window.setAttached(false);
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
		if (windows.isEmpty()) {
			stopForeground(true);
			stopSelf();
		}
	}

	public final void closeAll() {
		for (int id : new ArrayList<Integer>(windows.keySet())) {
			close(id);
		}
	}

	/** A stopped service takes its windows with it. */
	@Override
	public void onDestroy() {
		closeAll();
		super.onDestroy();
	}

	private Notification persistentNotification(int id) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, getAppName(), NotificationManager.IMPORTANCE_LOW));
		Intent onTap = getPersistentNotificationIntent(id);
		Notification.Builder builder = new Notification.Builder(this, CHANNEL)
				.setSmallIcon(getAppIcon())
				.setContentTitle(getPersistentNotificationTitle(id))
				.setContentText(getPersistentNotificationMessage(id))
				.setOngoing(true);
		if (onTap != null) {
			builder.setContentIntent(PendingIntent.getService(this, 0, onTap,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return builder.build();
	}

	/** Default body touch: moves the window with the finger when its flags allow it. */
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		if ((getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) == 0) {
			return false;
		}
		StandOutLayoutParams params = window.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			window.touchStartX = event.getRawX();
			window.touchStartY = event.getRawY();
			window.windowStartX = params.x;
			window.windowStartY = params.y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			params.x = window.windowStartX + (int) (event.getRawX() - window.touchStartX);
			params.y = window.windowStartY + (int) (event.getRawY() - window.touchStartY);
			try {
				window.edit().commit();
			} catch (IllegalArgumentException e) {
			}
			break;
		}
		return true;
	}

	public boolean onKeyEvent(int id, Window window, KeyEvent event) {
		return false;
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public String getPersistentNotificationTitle(int id) {
		return getAppName();
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	public String getHiddenNotificationTitle(int id) {
		return null;
	}

	public String getHiddenNotificationMessage(int id) {
		return null;
	}

	public int getHiddenIcon() {
		return getAppIcon();
	}

	public boolean onShow(int id, Window window) {
		return false;
	}

	public boolean onClose(int id, Window window) {
		return false;
	}

	public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
	}
}
