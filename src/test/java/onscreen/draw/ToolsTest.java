/*
 * Each test starts from a freshly launched app, picks a tool by tapping a menu cell with Host.tap,
 * then drags on the display window with Host.drag. It checks the result in three places: the
 * shared selection in UserSelections, the menu cells' background colours, and pixels of the
 * drawing bitmap that HUDView.getBitmap() returns. Tools that open an activity (shapes, palette)
 * are followed into it through Robolectric, and host.deliver() is called before checking what the
 * activity sent back to the windows.
 */
package onscreen.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.margaritov.preference.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import onscreen.draw.Draw.DrawScreen.HUDView;
import onscreen.draw.Listeners.MenuOnTouchListenersColors;
import onscreen.draw.colors.ColorWheel;
import onscreen.draw.menu.ACTIVEITEM;
import onscreen.draw.shapes.CommonShapeMembers;
import onscreen.draw.shapes.ShapeSelect;

/** The drawing tools, picked from the menu and used on the draw window, as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	/**
	 * Window ids passed to Host are the ordinals of the WINDOWS constants.
	 */
	static final int DISPLAY = WINDOWS.DISPLAY.ordinal();
	static final int MENU = WINDOWS.MENU.ordinal();
	private Host host;

	@Before
	public void launch() throws Exception {
		host = Host.launched();
	}

	/**
	 * A value of 0 is a fully transparent pixel, meaning nothing has been drawn there.
	 */
	static int pixel(int x, int y) {
		return HUDView.getBitmap().getPixel(x, y);
	}

	/**
	 * Counts every pixel that is not fully transparent, so 0 means the drawing is empty.
	 */
	static int inked() {
		Bitmap drawing = HUDView.getBitmap();
		int[] pixels = new int[drawing.getWidth() * drawing.getHeight()];
		drawing.getPixels(pixels, 0, drawing.getWidth(), 0, 0, drawing.getWidth(), drawing.getHeight());
		int count = 0;
		for (int pixel : pixels)
			if (pixel != 0)
				count++;
		return count;
	}

	static int background(int cellId) {
		// The cast assumes the cell's background is a ColorDrawable; any other background throws
		// ClassCastException.
		return ((ColorDrawable) Host.window(MENU).findViewById(cellId).getBackground()).getColor();
	}

	static void drawOnScreen(float... xy) {
		// Takes a flat list of x, y pairs: (40, 100, 100, 100, 160, 100) is three points along y =
		// 100, and a single pair is a tap.
		Host.drag(Host.window(DISPLAY), xy);
	}

	/** The activity that the last tap started, run as Android would run it. */
	static <T extends Activity> ActivityController<T> started(Host host, Class<T> cls) {
		// getNextStartedActivity takes the next started intent off the shadow application's queue.
		// The assert checks that the intent targets cls, and setup() then takes the activity
		// through creation up to resumed.
		Intent intent = shadowOf(host.app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * Searches depth-first in child order and returns the first Button whose text matches exactly,
	 * or null if none does.
	 */
	static Button button(View root, String text) {
		if (root instanceof Button && ((Button) root).getText().toString().equals(text))
			return (Button) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				Button found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void drawAndEraseCellsSelectTheirToolAndStrokesFollowIt() throws Exception {
		// Erase is selected first, so tapping Draw has to switch tools rather than leave the
		// default in place, and both cells' colours must swap.
		host.tap(MENU, R.id.EraseLayout);
		host.tap(MENU, R.id.DrawLayout);
		assertEquals(ACTIVEITEM.DRAW, UserSelections.getCurrentSelections().activeItem);
		assertEquals(MenuOnTouchListenersColors.MENUSELECTCOLOR, background(R.id.DrawLayout));
		assertEquals(0xff1a237e, background(R.id.EraseLayout));
		// This is a stroke along y = 100 from x = 40 to x = 160. A point 20 px below it stays
		// clear at the default size.
		drawOnScreen(40, 100, 100, 100, 160, 100);
		assertEquals(Color.RED, pixel(100, 100));
		assertEquals(0, pixel(100, 120));

		host.tap(MENU, R.id.EraseLayout);
		assertEquals(MenuOnTouchListenersColors.MENUSELECTCOLOR, background(R.id.EraseLayout));
		assertEquals(0xff1a237e, background(R.id.DrawLayout));
		// The erase runs only from x = 80 to x = 120, so (100, 100) is cleared while (150, 100)
		// keeps its ink.
		drawOnScreen(80, 100, 120, 100);
		assertEquals(0, pixel(100, 100));
		assertEquals(Color.RED, pixel(150, 100));
	}

	@Test
	public void fillFloodsTheTouchedRegionOnly() throws Exception {
		// Draws a closed square outline from (50, 50) to (150, 150), and the fill is then tapped
		// at its centre.
		drawOnScreen(50, 50, 150, 50, 150, 150, 50, 150, 50, 50);
		host.tap(MENU, R.id.FillLayout);
		assertEquals(ACTIVEITEM.FILL, UserSelections.getCurrentSelections().activeItem);
		drawOnScreen(100, 100);
		assertEquals(Color.RED, pixel(100, 100));
		assertEquals(Color.RED, pixel(60, 140));
		// The points (200, 200) and (30, 100) lie outside the square, so the flood must stop at
		// the outline.
		assertEquals(0, pixel(200, 200));
		assertEquals(0, pixel(30, 100));
	}

	private void writeText(String text) throws Exception {
		host.tap(MENU, R.id.TextLayout);
		// The text cell opens an AlertDialog whose view is an EditText. Host.idle() lets the work
		// posted by the positive button run before drawing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	@Test
	public void textFromTheDialogIsWrittenAlongTheDrag() throws Exception {
		// Empty text still selects the TEXT tool but leaves the drawing empty.
		writeText("");
		assertEquals(ACTIVEITEM.TEXT, UserSelections.getCurrentSelections().activeItem);
		drawOnScreen(40, 200, 150, 200, 300, 200);
		assertEquals(0, inked());

		writeText("Hello");
		drawOnScreen(40, 200, 150, 200, 300, 200);
		assertTrue(inked() > 100);
	}

	private List<LinearLayout> tiles(ShapeSelect select) {
		List<LinearLayout> tiles = new ArrayList<>();
		// The chooser lays its tiles out in rows inside ShapeLinearLayout. They are flattened row
		// by row, so list index matches shape order.
		ViewGroup rows = select.findViewById(R.id.ShapeLinearLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++)
				tiles.add((LinearLayout) row.getChildAt(j));
		}
		return tiles;
	}

	private static String name(LinearLayout tile) {
		// In each tile, child 1 is the label and child 0 is the image.
		return ((TextView) tile.getChildAt(1)).getText().toString();
	}

	@Test
	public void aShapePickedInTheChooserIsActiveInTheMenuAndDraws() throws Exception {
		host.tap(MENU, R.id.ShapesLayout);
		// While the chooser activity runs, both floating windows are closed.
		assertNull(Host.window(MENU));
		assertNull(Host.window(DISPLAY));
		ShapeSelect select = started(host, ShapeSelect.class).get();
		List<String> names = new ArrayList<>();
		for (LinearLayout tile : tiles(select)) {
			names.add(name(tile));
			assertNotNull(((ImageView) tile.getChildAt(0)).getDrawable());
		}
		assertEquals(Arrays.asList("Square", "Circle", "Triangle", "Line", "Arrow", "Heart", "Monster Hand", "Add Shape"), names);

		// A single-point drag taps tile 1, Circle. After deliver, the chooser finishes and shape 1
		// becomes active, with the menu's innerShape showing that shape's bitmap.
		Host.drag(tiles(select).get(1), 5, 5);
		host.deliver();
		assertTrue(select.isFinishing());
		assertEquals(ACTIVEITEM.SHAPES, UserSelections.getCurrentSelections().activeItem);
		assertEquals(1, UserSelections.getCurrentSelections().activeShape);
		Bitmap shown = ((BitmapDrawable) ((ImageView) Host.window(MENU).findViewById(R.id.innerShape)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(((BitmapDrawable) CommonShapeMembers.getShapeDrawables(host.app)[1]).getBitmap()));
		// The circle fills the dragged box: the top middle (100, 50) is inked, while its centre
		// stays clear.
		drawOnScreen(50, 50, 150, 150);
		assertEquals(Color.RED, pixel(100, 50));
		assertEquals(0, pixel(100, 100));
	}

	@Test
	public void anAddedPictureBecomesAStampThatDraws() throws Exception {
		host.tap(MENU, R.id.ShapesLayout);
		ShapeSelect select = started(host, ShapeSelect.class).get();
		List<LinearLayout> tiles = tiles(select);
		// The last tile, Add Shape, starts an ACTION_CHOOSER intent for a result.
		Host.drag(tiles.get(tiles.size() - 1), 5, 5);
		Intent chooser = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		// The picker's part: the user picks a white picture.
		Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		File file = new File(host.app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker's reply is a file URI of a 20x20 white PNG.
		shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		// The tiles are read again after the result. The new picture is tile 7 and Add Shape moves
		// to index 8, making 9 tiles.
		tiles = tiles(select);
		assertEquals(9, tiles.size());
		assertEquals("Add Shape", name(tiles.get(8)));
		Host.drag(tiles.get(7), 5, 5);
		host.deliver();
		assertEquals(7, UserSelections.getCurrentSelections().activeShape);
		drawOnScreen(200, 200, 260, 260);
		assertEquals(0xFFFF0001, pixel(230, 230));
		// The stamp covers (230, 230) inside the dragged box, while (270, 230) outside it stays
		// clear.
		assertEquals(0, pixel(270, 230));
	}

	@Test
	public void paletteChangesTheColourAndSizeOfTheNextStroke() throws Exception {
		host.tap(MENU, R.id.PaletteLayout);
		assertNull(Host.window(MENU));
		// The wheel opens on the current selection, red at size 10.
		ColorWheel wheel = started(host, ColorWheel.class).get();
		ColorPickerView picker = wheel.findViewById(R.id.color_picker_view);
		SeekBar size = wheel.findViewById(R.id.seekBar1);
		assertEquals(Color.RED, picker.getColor());
		assertEquals(10, size.getProgress());

		// With this project's picker, x at two thirds of the width gives hue 360 * 2/3 = 240. At y
		// = 1 the brightness is near full, and the alpha stays that of red. The colour reaches
		// UserSelections at once, before Okay is pressed.
		Host.drag(picker, picker.getWidth() * 2 / 3f, 1);
		int picked = picker.getColor();
		assertNotEquals(Color.RED, picked);
		assertEquals(picked, UserSelections.getCurrentSelections().color);
		// The label shows the progress followed by " px".
		size.setProgress(30);
		assertEquals("30 px", ((TextView) wheel.findViewById(R.id.textView4)).getText().toString());
		button(wheel.getWindow().getDecorView(), "Okay").performClick();
		host.deliver();
		assertTrue(wheel.isFinishing());
		assertEquals(picked, background(R.id.PaletteLayout));
		drawOnScreen(40, 100, 100, 100, 160, 100);
		assertEquals(picked, pixel(100, 100));
		// Ink 12 px below the stroke's centre line shows that the new size of 30 took effect.
		assertEquals(picked, pixel(100, 112));
	}

	@Test
	public void paletteCancelAndBackAlsoReturnToTheMenu() throws Exception {
		// Both exits are checked in turn. Each must finish the wheel and bring back both windows.
		for (String exit : Arrays.asList("Cancel", "back")) {
			host.tap(MENU, R.id.PaletteLayout);
			ColorWheel wheel = started(host, ColorWheel.class).get();
			if (exit.equals("back"))
				wheel.onBackPressed();
			else
				button(wheel.getWindow().getDecorView(), exit).performClick();
			host.deliver();
			assertTrue(wheel.isFinishing());
			assertNotNull(Host.window(MENU));
			assertNotNull(Host.window(DISPLAY));
		}
	}

	@Test
	public void undoRedoAndClearChangeTheDrawing() throws Exception {
		// These are two strokes, at y = 100 and y = 200.
		drawOnScreen(40, 100, 160, 100);
		drawOnScreen(40, 200, 160, 200);
		// Undo removes only the later stroke, and Redo brings it back.
		host.tap(MENU, R.id.UndoLayout);
		assertEquals(Color.RED, pixel(100, 100));
		assertEquals(0, pixel(100, 200));
		host.tap(MENU, R.id.RedoLayout);
		assertEquals(Color.RED, pixel(100, 200));
		host.tap(MENU, R.id.ClearLayout);
		assertEquals(0, inked());
		// Clear can itself be undone, bringing back both strokes.
		host.tap(MENU, R.id.UndoLayout);
		assertEquals(Color.RED, pixel(100, 100));
		assertEquals(Color.RED, pixel(100, 200));
	}
}
