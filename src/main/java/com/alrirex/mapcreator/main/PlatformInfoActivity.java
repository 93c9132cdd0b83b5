/*
 * Shows a single text view listing the device maker, model, device and product names, the Android
 * release and SDK level, and the app's version name, one per line. The text is built once in
 * onCreate and is not refreshed.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.Util;

/**
 * Developer menu screen showing platform facts.
 */
public class PlatformInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL + "\nDevice: " + Build.DEVICE
				+ "\nProduct: " + Build.PRODUCT + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT
				+ ")\nApp version: " + Util.getVersionName(this) + "\n");
		setContentView(text);
	}
}
