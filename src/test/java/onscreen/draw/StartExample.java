package onscreen.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import wei.mark.standout.ui.Window;

/**
 * The app's start: launches StandOutExampleActivity as the launcher would, lets Host run the
 * services it asks for, prints the open windows and writes a PNG of each under target/windows/.
 * Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		Host.launched();
		File dir = new File("target/windows");
		dir.mkdirs();
		for (View view : Host.screen()) {
			if (!(view instanceof Window) || view.getWidth() <= 0 || view.getHeight() <= 0)
				continue;
			Window window = (Window) view;
			String name = WINDOWS.values()[window.id].name();
			Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			// The phone's screen behind the window, so its transparent parts show.
			picture.eraseColor(0xFFDDDDDD);
			view.draw(new Canvas(picture));
			File file = new File(dir, name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("open: " + name + " " + view.getWidth() + "x" + view.getHeight() + " -> " + file);
		}
	}
}
