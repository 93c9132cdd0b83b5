/*
 * Listens to the magnetometer only while the screen is resumed and puts each reading at the top of
 * one text view. The sensor manager and the view are created once in onCreate and reused on every
 * resume.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Developer menu screen showing the raw magnetometer callbacks, the newest line first.
 */
public class DebugMgnRawCallbacksActivity extends Activity implements SensorEventListener {
	private SensorManager sensorManager;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		text = new TextView(this);
		setContentView(text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// A device without a magnetometer gets a message and no listener, so onSensorChanged never
		// runs there.
		if (sensor == null) {
			text.setText("No magnetometer");
		} else {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		// Unregistering in onPause stops sensor callbacks whenever the screen leaves the
		// foreground; onResume registers again.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		String line = event.timestamp + ": " + event.values[0] + ", " + event.values[1] + ", " + event.values[2] + " uT\n";
		CharSequence old = text.getText();
		// Only the first 4000 characters of the earlier text are kept, so the view stays bounded
		// while new lines go on top.
		text.setText(line + old.subSequence(0, Math.min(old.length(), 4000)));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
