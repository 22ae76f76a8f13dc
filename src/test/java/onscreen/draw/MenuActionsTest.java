/*
 * Exercises the menu's one-shot cells through a launched Host: save, share, settings, hide with
 * the start button and its marker, exit, the foreground notification and the screenshot. Each test
 * starts from a drawing made with ToolsTest.drawOnScreen that is red at 100, 100, which the checks
 * read back from files and pixels. host.tap runs the service intents a tap starts, so window
 * checks after it see the result. trim is also checked directly on bitmaps built by hand.
 */
package onscreen.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.Draw.DrawScreen.displayView;
import onscreen.draw.settings.SettingsActivity;
import onscreen.draw.settings.startSettings;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

/** The menu's one-shot cells, the start button and the notification, as a user would use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActionsTest {
	static final int DISPLAY = WINDOWS.DISPLAY.ordinal();
	static final int MENU = WINDOWS.MENU.ordinal();
	static final int START = WINDOWS.STARTWINDOW.ordinal();
	static final int OVERLAY = WINDOWS.OVERLAY.ordinal();
	private Host host;

	@Before
	public void launch() throws Exception {
		host = Host.launched();
		ToolsTest.drawOnScreen(40, 100, 100, 100, 160, 100);
	}

	@Test
	public void saveWritesTheTrimmedDrawingAsAPng() throws Exception {
		host.tap(MENU, R.id.SaveLayout);
		// Save is expected to write exactly one .png into floatingDraw on external storage and to
		// toast its path.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "floatingDraw").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertEquals("Picture has been copied to : " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The file has the size of the trimmed drawing, and its centre is expected to be red.
		Bitmap trimmed = HUDView.trim(HUDView.getBitmap());
		assertEquals(trimmed.getWidth(), png.getWidth());
		assertEquals(trimmed.getHeight(), png.getHeight());
		assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
	}

	@Test
	public void trimKeepsEveryDrawnRowAndColumn() {
		// A single blue pixel trims to a 1 by 1 bitmap.
		Bitmap one = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		one.setPixel(5, 7, Color.BLUE);
		Bitmap trimmed = HUDView.trim(one);
		assertEquals(1, trimmed.getWidth());
		assertEquals(1, trimmed.getHeight());
		assertEquals(Color.BLUE, trimmed.getPixel(0, 0));

		// The pixels bound columns 10 to 50 and rows 20 to 80, giving 41 by 61. The pixel at 50,
		// 20 lands at 40, 0 and the one at 30, 80 at 20, 60.
		Bitmap span = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		span.setPixel(10, 50, Color.BLUE);
		span.setPixel(50, 20, Color.BLUE);
		span.setPixel(30, 80, Color.BLUE);
		trimmed = HUDView.trim(span);
		assertEquals(41, trimmed.getWidth());
		assertEquals(61, trimmed.getHeight());
		assertEquals(Color.BLUE, trimmed.getPixel(40, 0));
		assertEquals(Color.BLUE, trimmed.getPixel(20, 60));

		// A blank bitmap keeps its full width instead of being trimmed to nothing.
		assertEquals(100, HUDView.trim(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)).getWidth());
	}

	@Test
	public void shareSendsTheDrawingFromTheMediaStoreAndShowsTheStartButton() throws Exception {
		// Share inserts the picture into MediaStore, sends its content uri through a chooser, and
		// leaves only the start button showing.
		host.tap(MENU, R.id.ShareLayout);
		Intent chooser = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertTrue(shadowOf(host.app.getContentResolver()).getInsertStatements().stream()
				.anyMatch(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
		assertNull(Host.window(MENU));
		assertNull(Host.window(DISPLAY));
		assertNotNull(Host.window(START));
	}

	@Test
	public void settingsPlaceTheMenuWhereTheUserChose() throws Exception {
		int width = StaticWindowSizes.getWidth(host.app);
		double scale = StaticWindowSizes.getPixels(host.app);
		// Expected x, y and menu orientation for each choice index: 0 top left vertical, 1 at the
		// right edge less 54 times the scale vertical, 2 top left horizontal, 3 at the bottom less
		// 46 times the scale horizontal. With width 1080 and scale 2, choice 1 gives x 972.
		int[][] placeAndOrientation = { { 0, 0, LinearLayout.VERTICAL }, { width - (int) (scale * 54.0), 0, LinearLayout.VERTICAL },
				{ 0, 0, LinearLayout.HORIZONTAL },
				{ 0, (int) (StaticWindowSizes.getHeightMinusStatusBar(host.app) - scale * 46.0), LinearLayout.HORIZONTAL } };
		// The choices are taken out of order, so each pass stores a value different from the one
		// before.
		for (int choice : new int[] { 1, 3, 2, 0 }) {
			host.tap(MENU, R.id.SettingsLayout);
			assertNull(Host.window(MENU));
			ActivityController<SettingsActivity> settings = ToolsTest.started(host, SettingsActivity.class);
			ListView list = settings.get().getListView();
			// Item 1 of the list is expected to be the menu_types preference, and clicking it
			// opens its choices dialog.
			list.performItemClick(list.getChildAt(1), 1, 1);
			Host.idle();
			AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(choices).clickOnItem(choice);
			Host.idle();
			assertEquals(String.valueOf(choice), ((ListPreference) settings.get().findPreference("menu_types")).getValue());
			// Back reopens the menu, which must then sit where the new choice places it.
			settings.get().onBackPressed();
			host.deliver();

			Window menu = Host.window(MENU);
			StandOutLayoutParams place = menu.getLayoutParams();
			assertEquals(placeAndOrientation[choice][0], place.x);
			assertEquals(placeAndOrientation[choice][1], place.y);
			assertEquals(placeAndOrientation[choice][2], ((LinearLayout) menu.getChildAt(0)).getOrientation());
			assertNotNull(Host.window(DISPLAY));
		}
	}

	@Test
	public void startSettingsOpensTheSettingsScreen() throws Exception {
		// startSettings finishes at once and starts SettingsActivity.
		startSettings forwarder = Robolectric.buildActivity(startSettings.class).setup().get();
		assertTrue(forwarder.isFinishing());
		ToolsTest.started(host, SettingsActivity.class);
	}

	/**
	 * Draws the view into a new bitmap of its own size and returns one pixel of it.
	 */
	private static int rendered(View view, int x, int y) {
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture.getPixel(x, y);
	}

	@Test
	public void hideShowsTheStartButtonThatMovesItsMarkerAndBringsTheMenuBack() throws Exception {
		host.tap(MENU, R.id.HideLayout);
		assertNull(Host.window(MENU));
		assertNull(Host.window(DISPLAY));
		Window start = Host.window(START);
		Window overlay = Host.window(OVERLAY);
		// While hidden, the overlay still shows the drawing, red at 100, 100.
		assertEquals(Color.RED, rendered(overlay, 100, 100));
		displayView marker = overlay.findViewById(R.id.overlayView);

		StandOutLayoutParams place = start.getLayoutParams();
		int x = place.x, y = place.y;
		// Down at 10, 10 and up at 110, -90 moves the button 100 right and 100 up, and the marker
		// must follow to the same place.
		Host.drag(start, 10, 10, 60, -40, 110, -90);
		assertEquals(x + 100, place.x);
		assertEquals(y - 100, place.y);
		assertEquals(place.x, marker.x);
		assertEquals(place.y, marker.y);

		// A drag far off screen is clamped: x to 0 and y to the screen height less the menu
		// height.
		Host.drag(start, 10, 10, -1000, 2000);
		assertEquals(0, place.x);
		assertEquals(StaticWindowSizes.getHeight(host.app) - StaticWindowSizes.getHeightOfMenu(host.app), place.y);
		assertEquals(place.y, marker.y);

		// A tap without movement removes the button and the overlay and restores the menu and the
		// drawing with its content kept.
		Host.drag(start, 10, 10);
		host.deliver();
		assertNull(Host.window(START));
		assertNull(Host.window(OVERLAY));
		assertNotNull(Host.window(MENU));
		assertNotNull(Host.window(DISPLAY));
		assertEquals(Color.RED, ToolsTest.pixel(100, 100));
	}

	@Test
	public void exitClosesEveryWindowWithTheNetworkOnes() throws Exception {
		// The network windows are opened first so the test sees exit close them as well.
		host.tap(MENU, R.id.NetworkingLayout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.deliver();
		assertNotNull(Host.window(WINDOWS.NETWORKINGDISPLAYWINDOW.ordinal()));
		host.tap(MENU, R.id.ExitLayout);
		// No floating window of any kind may remain, both flags must be off and WindowCombiner
		// must have stopped.
		for (View view : Host.screen())
			assertFalse(view instanceof Window);
		assertFalse(WindowManager.INSTANCE.WindowVals[DISPLAY]);
		assertFalse(WindowManager.INSTANCE.WindowVals[MENU]);
		assertFalse(host.services.containsKey(WindowCombiner.class.getName()));
	}

	@Test
	public void theNotificationOpensTheDrawWindowAndTheMenu() throws Exception {
		host.tap(MENU, R.id.HideLayout);
		WindowCombiner windows = (WindowCombiner) host.services.get(WindowCombiner.class.getName()).get();
		Notification notification = shadowOf(windows).getLastForegroundNotification();
		// The notification's intent reopens the draw window and the menu and removes the start
		// button, the overlay and the notification window.
		notification.contentIntent.send();
		host.deliver();
		assertNotNull(Host.window(MENU));
		assertNotNull(Host.window(DISPLAY));
		assertNull(Host.window(START));
		assertNull(Host.window(OVERLAY));
		assertNull(Host.window(WINDOWS.NOTIFICATIONWINDOW.ordinal()));
	}

	@Test
	public void screenshotWritesTheDrawingThroughTheBoundProvider() throws Exception {
		// The screenshot goes through the ScreenshotService that Host binds, into one screenshot-
		// file in the app's files, red at 100, 100.
		host.tap(MENU, R.id.ScreenShotLayout);
		File[] shots = host.app.getFilesDir().listFiles((dir, name) -> name.startsWith("screenshot-"));
		assertEquals(1, shots.length);
		assertEquals(Color.RED, BitmapFactory.decodeFile(shots[0].getPath()).getPixel(100, 100));
	}
}
