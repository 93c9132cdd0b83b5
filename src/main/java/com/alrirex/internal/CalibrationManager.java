/*
 * Tracks which calibration kinds are running (background is type 0 and forced is type 1) and asks
 * the reading manager to start calibration and its sensors. It also sends calibration state
 * changes to registered callbacks. setReadingManager must be called before init, because init
 * registers calibrationListener with the reading manager's processing manager. startCalibration
 * and clearCalibration share the two running flags under calibrationLock. The listener list has
 * its own listenerLock, so notifying callbacks and handling start requests never wait on each
 * other.
 */
package com.alrirex.internal;

import android.os.Bundle;

import com.alrirex.internal.scan.Logger;
import com.alrirex.sdk.CalibrationCallback;

import java.util.ArrayList;

public class CalibrationManager implements Lifecycle
{
    static final String TAG;
    /**
     * Passed to startSensors for background calibration. SensorReadingManager maps the sensor
     * types 1, 2 and 3 to the accelerometer, the gyroscope and the magnetometer.
     */
    private static SensorOption BACKGROUND_SENSORS[] = {
        new SensorOption(1, 30), new SensorOption(2, 200), new SensorOption(3, 60)
    };
    /**
     * Passed to startSensors for forced calibration. Only the second and third entries differ from
     * the background set.
     */
    private static SensorOption FORCED_SENSORS[] = {
        new SensorOption(1, 30), new SensorOption(2, 50), new SensorOption(3, 50)
    };
    /**
     * Created on the first addListener call and null until then, which notifyListeners treats as
     * having no listeners. Guarded by listenerLock.
     */
    ArrayList listeners;
    /**
     * Set by startCalibration and cleared by clearCalibration, both under calibrationLock. A set
     * flag makes a repeat request a no-op.
     */
    private boolean backgroundCalibrating;
    private boolean forcedCalibrating;

    private final Object calibrationLock = new Object();
    final Object listenerLock = new Object();
    Runnable backgroundCalibrationTask = new BackgroundCalibrationTask(this);
    /**
     * Registered with the processing manager in init.
     */
    CalibrationListener calibrationListener = new CalibrationCallbackAdapter(this);
    SdkContext context;
    private SensorReadingManager readingManager;

    @Override
    public void init(SdkContext context)
    {
        this.context = context;
        // readingManager must already be set, and its processing manager must be initialized, or
        // getProcessingManager throws IllegalStateException.
        readingManager.getProcessingManager().registerCalibrationListener(calibrationListener);
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void logStatistics(Bundle bundle)
    {
    }

    /**
     * Returns true when the callback was added and false when an equal callback is already
     * registered, so adding the same callback twice has no effect.
     */
    public boolean addListener(CalibrationCallback listener)
    {
        synchronized (listenerLock)
        {
            if (listeners == null)
            {
                listeners = new ArrayList(1);
                listeners.add(listener);
                return true;
            }
            if (!listeners.contains(listener))
            {
                listeners.add(listener);
                return true;
            } else
            {
                return false;
            }
        }
    }

    public boolean isCalibrating()
    {
        // Answers from the runtime store's hasCalibration, not from the backgroundCalibrating or
        // forcedCalibrating flags kept here.
        return context.getRuntimeStore().hasCalibration();
    }

    public void setReadingManager(SensorReadingManager sensorReadingManager)
    {
        readingManager = sensorReadingManager;
    }

    /**
     * Type -1 does nothing, 0 starts background and 1 forced calibration. Every other type throws.
     */
    public void startCalibration(int type)
    {
        Logger.debug(TAG, (new StringBuilder()).append("start calibration requested for type: ").append(type).toString());
        // A repeat request for a type whose flag is already set sends nothing. The sensors are not
        // restarted and no duplicate calibration message is posted.
        synchronized (calibrationLock)
        {
            switch (type)
            {
            case -1:
                break;

            case 0:
                if (!backgroundCalibrating)
                {
                    backgroundCalibrating = true;
                    // Both calls post to the same handler queue, so the calibration message is
                    // handled before the sensor-start message.
                    readingManager.requestCalibration(0);
                    readingManager.startSensors(BACKGROUND_SENSORS);
                }
                break;

            case 1:
                if (!forcedCalibrating)
                {
                    forcedCalibrating = true;
                    readingManager.requestCalibration(1);
                    readingManager.startSensors(FORCED_SENSORS);
                } else
                {
                    Logger.debug(TAG, "forced calibration already running");
                }
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("unsupported calibration type: ").append(type).toString());
            }
        }
    }

    /**
     * Calls each callback while holding listenerLock, so a slow callback delays addListener. The
     * callback count is read once, before the loop starts.
     */
    final void notifyListeners(int type, int state)
    {
        synchronized (listenerLock)
        {
            if (listeners != null)
            {
                int count = listeners.size();
                for (int index = 0; index < count; index++)
                {
                    ((CalibrationCallback)listeners.get(index)).onCalibrationState(type, state);
                }

            }
        }
    }

    final void clearCalibration(int type)
    {
        synchronized (calibrationLock)
        {
            // Types 0 and 1 clear only their own flag and return early. Type -1 leaves the switch
            // and clears both flags below.
            switch (type)
            {
            case 1:
                forcedCalibrating = false;
                return;

            case 0:
                backgroundCalibrating = false;
                return;

            case -1:
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("unsupported calibration type: ").append(type).toString());
            }
            forcedCalibrating = false;
            backgroundCalibrating = false;
            return;
        }
    }

    static 
    {
        TAG = Logger.tagForName("CalibrationManager");
    }
}
