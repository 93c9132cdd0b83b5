package com.alrirex.internal;

import android.hardware.SensorEvent;

import com.alrirex.internal.scan.NoOpSensorListener;

/**
 * Events arrive on the handler given at registration, so onSensorSample runs on the sensor thread.
 */
class SensorEventForwarder extends NoOpSensorListener
{
    final SensorReadingManager owner;

    SensorEventForwarder(SensorReadingManager readingManager)
    {
        owner = readingManager;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent)
    {
        owner.onSensorSample(sensorevent.timestamp, sensorevent.sensor.getType(), sensorevent.values);
    }
}
