package onscreen.draw;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class StandOutExampleActivity extends Activity {

    public static final boolean isPro = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MenuFunctions.hideOverlay(this);
        MenuFunctions.showMenu(this); //directly show the menu on the screen
        // Finish right after requesting the windows, so no activity screen is shown. The windows
        // belong to their own services.
        finish();//end activity, don't show our loading screen
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }
}
