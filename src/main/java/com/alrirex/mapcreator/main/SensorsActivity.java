/*
 * Lists every sensor the device reports, one line each giving its name, numeric type and vendor,
 * in a text view built in code with no layout resource.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Developer menu screen listing the device's sensors.
 */
public class SensorsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
			text.append(sensor.getName() + " (type " + sensor.getType() + ", " + sensor.getVendor() + ")\n");
		}
		// The text sits inside a ScrollView so a long sensor list stays reachable on a small
		// screen.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
