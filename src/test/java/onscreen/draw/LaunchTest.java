/*
 * Checks that each of the two launcher activities, started in a new Host, shows the draw window
 * and the menu but not the start button. Each launcher must also mark both windows shown in
 * WindowManager and start WindowCombiner. Each pass closes everything so that the next launcher
 * starts with nothing open.
 */
package onscreen.draw;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void bothLaunchersOpenTheDrawWindowAndTheMenu() throws Exception {
		for (Class<? extends Activity> launcher : java.util.Arrays.asList(StandOutExampleActivity.class, AppiumStandOutExampleActivity.class)) {
			// A new Host clears the app's static state for each launcher.
			Host host = new Host();
			Robolectric.buildActivity(launcher).setup();
			host.deliver();

			assertNotNull(Host.window(WINDOWS.DISPLAY.ordinal()));
			assertNotNull(Host.window(WINDOWS.MENU.ordinal()));
			assertNull(Host.window(WINDOWS.STARTWINDOW.ordinal()));
			assertTrue(WindowManager.INSTANCE.WindowVals[WINDOWS.DISPLAY.ordinal()]);
			assertTrue(WindowManager.INSTANCE.WindowVals[WINDOWS.MENU.ordinal()]);
			assertTrue(host.services.get(WindowCombiner.class.getName()).get() instanceof WindowCombiner);
			MenuFunctions.CloseEverything(host.app);
			host.deliver();
		}
	}
}
