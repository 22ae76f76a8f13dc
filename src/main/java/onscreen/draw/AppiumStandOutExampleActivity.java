/*
 * Launcher activity that, when created, closes the start window and overlay through MenuFunctions
 * and then shows the draw display and menu windows.
 */
package onscreen.draw;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class AppiumStandOutExampleActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MenuFunctions.hideOverlay(this);
        MenuFunctions.showMenu(this); //directly show the menu on the screen
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }
}
