package onscreen.draw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import bradeVo.ScreenshotService;
import onscreen.draw.Draw.DrawScreen.FDCanvas;
import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.shapes.UserAddedShapes;
import wei.mark.standout.ui.Window;

/**
 * Does Android's part for the start and the tests, and no more: it starts a fresh app process,
 * runs the services the app starts and stops, binds ScreenshotService and idles the main looper.
 */
public class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId;

	public Host() throws Exception {
		// Robolectric keeps the app's static state between tests; a new process starts without it.
		Arrays.fill(WindowManager.INSTANCE.WindowVals, false);
		Arrays.fill(WindowManager.INSTANCE.WindowHideVals, false);
		Arrays.fill(WindowManager.INSTANCE.Windows, null);
		set(UserSelections.UserSelectionsInstance.INSTANCE, "selections", new UserSelections());
		set(HUDView.FDCanvasInstance.INSTANCE, "fdCanvas", new FDCanvas());
		UserAddedShapes.INSTANCE.getImages().clear();
		ServiceController<ScreenshotService> screenshots = Robolectric.buildService(ScreenshotService.class).create();
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, ScreenshotService.class),
				screenshots.get().onBind(new Intent()));
	}

	/** A fresh process whose launcher activity has run, with the services it asked for. */
	public static Host launched() throws Exception {
		Host host = new Host();
		Robolectric.buildActivity(StandOutExampleActivity.class).setup();
		host.deliver();
		return host;
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the next started or else stopped service intent; false when there is none. */
	@SuppressWarnings("unchecked")
	public boolean deliverOne() throws Exception {
		idle();
		services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
		Intent intent = shadowApp.getNextStartedService();
		if (intent != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, service);
			}
			service.withIntent(intent).startCommand(0, ++startId);
		} else if ((intent = shadowApp.getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		} else {
			return false;
		}
		idle();
		return true;
	}

	/** Runs every started and stopped service intent, in turn, until none is left. */
	public void deliver() throws Exception {
		while (deliverOne()) {
		}
	}

	/** Keeps delivering while other threads work, until the condition holds; fails after ten seconds. */
	public void await(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			deliver();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Every view on the screen's window manager. */
	public static List<View> screen() {
		android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
	}

	/** The shown floating window with this id, or null. */
	public static Window window(int id) {
		for (View view : screen()) {
			if (view instanceof Window && ((Window) view).id == id) {
				return (Window) view;
			}
		}
		return null;
	}

	public static void touch(View target, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		target.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger that goes down on the first x, y pair, moves through the others and lifts on the last. */
	public static void drag(View target, float... xy) {
		touch(target, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(target, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(target, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** Taps the centre of the view viewId inside the floating window windowId, then runs what it started. */
	public void tap(int windowId, int viewId) throws Exception {
		Window window = window(windowId);
		View view = window.findViewById(viewId);
		Rect rect = new Rect();
		view.getDrawingRect(rect);
		window.offsetDescendantRectToMyCoords(view, rect);
		drag(window, rect.exactCenterX(), rect.exactCenterY());
		deliver();
	}
}
