/*
 * Sensor listener whose callbacks do nothing with sensor changes and accuracy changes.
 */
package com.alrirex.internal.scan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class NoOpSensorListener implements SensorEventListener {
  @Override
  public void onSensorChanged(SensorEvent event) {
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
