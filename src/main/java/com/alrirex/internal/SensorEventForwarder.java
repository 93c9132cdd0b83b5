/*
 * Passes each platform sensor event's timestamp, sensor type and values to
 * SensorReadingManager.onSensorSample, which does all filtering, counting and forwarding.
 */
package com.alrirex.internal;

import android.hardware.SensorEvent;

import com.alrirex.internal.scan.NoOpSensorListener;

class SensorEventForwarder extends NoOpSensorListener
{
    final SensorReadingManager owner;

    SensorEventForwarder(SensorReadingManager readingManager)
    {
        owner = readingManager;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        owner.onSensorSample(event.timestamp, event.sensor.getType(), event.values);
    }
}
