/*
 * Sits between SensorReadingManager and either the platform SensorManager or a file-replaying
 * SensorSimulator, chosen by a static simulation flag. In simulation, registration does nothing
 * and unregistration goes to the simulator, so createSimulator must have run. Replayed samples and
 * Wi-Fi scans come back through onSensorData and addWifiScan, which need setReadingManager first.
 * init must come before any sensor lookup or simulator creation.
 */
package com.alrirex.internal;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.alrirex.internal.scan.Logger;

import java.io.File;

public class SensorRegistry
{
    private static final String TAG;
    /**
     * Static, and isSimulating reads it on every call, so setSimulationFile also changes the
     * behavior of registries that already exist.
     */
    private static boolean simulating = false;
    private static File simulationFile;
    private SensorManager sensorManager;
    private SensorReadingManager readingManager;
    private Handler handler;
    private SensorSimulator simulator;

    public SensorRegistry()
    {
    }

    public void createSimulator()
    {
        // Uses the handler passed to init, so init must run first. The reading manager calls this
        // only in simulation mode.
        simulator = new SensorSimulator(this, handler);
    }

    public void init(SdkContext context, Handler handler)
    {
        sensorManager = context.getSensorManager();
        this.handler = handler;
    }

    public void startSimulation()
    {
        // Requires createSimulator to have run. Replays the file most recently given to
        // setSimulationFile.
        simulator.setInputFile(simulationFile);
        simulator.start();
    }

    public boolean isSimulating()
    {
        return simulating;
    }

    /**
     * Registries initialized after this replay the file instead of the platform sensors; null
     * turns simulation off.
     */
    public static void setSimulationFile(File file)
    {
        simulationFile = file;
        simulating = file != null;
    }

    public void setReadingManager(SensorReadingManager sensorReadingManager)
    {
        readingManager = sensorReadingManager;
    }

    public Sensor getDefaultSensor(int sensorType)
    {
        // Returns null when the device lacks the sensor. registerSensors turns that null into an
        // IllegalStateException.
        return sensorManager.getDefaultSensor(sensorType);
    }

    public void registerListener(SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriodUs,
                                 Handler handler)
    {
        // In simulation, the platform sensor is not registered and no events come from it.
        if (!simulating)
        {
            sensorManager.registerListener(sensorEventListener, sensor, samplingPeriodUs, handler);
        }
    }

    public void unregisterListener(SensorEventListener sensorEventListener, Sensor sensor)
    {
        if (simulating)
        {
            simulator.unregisterSensor(sensorEventListener, sensor);
            return;
        } else
        {
            sensorManager.unregisterListener(sensorEventListener, sensor);
            return;
        }
    }

    public void unregisterListener(SensorEventListener sensorEventListener)
    {
        if (simulating)
        {
            simulator.unregisterListener(sensorEventListener);
            return;
        } else
        {
            sensorManager.unregisterListener(sensorEventListener);
            return;
        }
    }

    public void onSensorData(long timestamp, int sensorType, float values[])
    {
        // Replayed samples follow the same path as platform events, through onSensorSample.
        readingManager.onSensorSample(timestamp, sensorType, values);
    }

    public void addWifiScan(String bssid, String ssid, int rssi, int frequency, long timestamp) {
        // Scan results reach the processing manager through the reading manager without going
        // through a WifiReceiver.
        readingManager.addWifiScan(bssid, ssid, rssi, frequency, timestamp);
    }

    static
    {
        TAG = Logger.tagForName("SensorManagerService");
    }
}
