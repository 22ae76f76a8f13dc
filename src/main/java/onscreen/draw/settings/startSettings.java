/*
 * Opens SettingsActivity as soon as it is created and then finishes itself, so this activity does
 * not stay behind the settings screen.
 */
package onscreen.draw.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class startSettings extends Activity
{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent settings = new Intent(this, SettingsActivity.class);
		startActivity(settings);
		finish();
	}

}
