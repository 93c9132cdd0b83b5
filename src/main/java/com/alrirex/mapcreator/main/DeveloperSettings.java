/*
 * Shows SettingsFragment as the whole screen; replace() removes any fragment already held in
 * android.R.id.content.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Developer menu screen that hosts the settings.
 */
public class DeveloperSettings extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}
}
