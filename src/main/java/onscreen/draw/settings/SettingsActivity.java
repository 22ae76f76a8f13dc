package onscreen.draw.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import onscreen.draw.MenuFunctions;
import onscreen.draw.R;

/**
 * The settings screen. The menu position is stored under "menu_types", which MenuWindow reads when
 * it is shown again.
 */
public class SettingsActivity extends PreferenceActivity
{

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onBackPressed()
	{
		MenuFunctions.showMenu(getApplicationContext());
		finish();
	}

}
