/*
 * Service whose onBind returns null, so bind requests receive no binder.
 */
package bradeVo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ScreenshotTaker extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
