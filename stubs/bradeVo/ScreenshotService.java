/*
 * Stand-in for the device's screen-capture daemon, which is not rebuilt here: a bound Service whose
 * provider writes what the app draws on screen (HUDView.getBitmap()) as a PNG in the app's files.
 */
package bradeVo;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import onscreen.draw.Draw.DrawScreen.HUDView;

public class ScreenshotService extends Service {
    private final IScreenshotProvider.Stub provider = new IScreenshotProvider.Stub() {
        @Override
        public boolean isAvailable() {
            return true;
        }

        /**
         * Returns the PNG's path, or null when nothing has been drawn yet or the file can't be written.
         */
        @Override
        public String takeScreenshot() {
            Bitmap screen = HUDView.getBitmap();
            if (screen == null)
                return null;
            File file = new File(getFilesDir(), "screenshot-" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return provider;
    }
}
