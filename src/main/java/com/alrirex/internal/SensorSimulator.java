/*
 * Replays recorded sensor readings from a comma-separated text file on a background thread and
 * posts each one to a handler on the caller's looper, which feeds the SensorRegistry. setInputFile
 * must be called before start, since run reads from the reader it opens. The replay ends at end of
 * file, on an I/O or parse error, on an unsupported type code, or when stop clears the running
 * flag; the reader is closed in each case.
 */
package com.alrirex.internal;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SensorSimulator implements Runnable {

    private static final String TAG = Logger.tagForName("SensorSimulation");
    /**
     * Written by stop on any thread and read by the replay loop between lines.
     */
    private volatile boolean running = false; // volatile not to store cache
    private BufferedReader reader;
    private Handler handler;
    private static Thread simulationThread;
    /**
     * Pause after each IMU sample; at zero, samples are posted as fast as lines are read.
     */
    private int delayMillis = 0;

    final SensorRegistry host;

    public SensorSimulator(SensorRegistry host, Handler handler) {
        this.host = host;
        // Only the passed handler's looper is used; messages go to a SensorSimulationHandler on
        // that looper.
        this.handler = new SensorSimulationHandler(this, handler.getLooper());
    }

    public void stop() {
        running = false;
    }

    public void start() {
        // Each call starts a new thread reading from the same reader.
        running = true;
        new Thread(this).start();
    }

    /**
     * A missing file is logged and leaves the reader unchanged.
     */
    public void setInputFile(File file) {
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.info(TAG, "Sensor simulation file not found!");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void run() {
        // Background priority keeps the replay from competing with the caller's thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        simulationThread = Thread.currentThread();
        try {
            String line;
            // Each line is a timestamp in seconds, a type code, then type-specific fields. The
            // loop ends at end of file or when stop() clears running. A short line or a malformed
            // number throws and ends the replay.
            while (running && (line = reader.readLine()) != null) {

                String[] tokens = line.split(",");
                double timestamp = Double.parseDouble(tokens[0]);
                int sensorType = Integer.parseInt(tokens[1]);

                // Type 0 lines are parsed but posted nowhere; codes 100 and above match no branch
                // and are skipped.
                if (sensorType == 0) {
                    float positionVariance = Float.parseFloat(tokens[2]);
                } else if (sensorType < 100) {
                    // Wi-Fi lines take their timestamp from the sixth field, not the first column.
                    // An optional seventh field gives the frequency; a six-field line such as
                    // "1.5,12,aa:bb,net,-60,1000" leaves it at -1.
                    if(sensorType == 12) { // WLAN
                        String bssid = tokens[2];
                        String ssid = tokens[3];
                        int rssi = Integer.parseInt(tokens[4]);
                        long apTimestamp = Long.parseLong(tokens[5]);
                        int freq = -1;
                        if(tokens.length >= 7) {
                            freq = Integer.parseInt(tokens[6]);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1;
                        SimulatedSensorEvent scan = new SimulatedSensorEvent(apTimestamp, 0, null, bssid, ssid, rssi);
                        scan.frequency = freq;
                        msg.obj = scan;
                        handler.sendMessage(msg);
                    } else if(sensorType == 13) {
                        String bssid = tokens[2];
                        String ssid = tokens[3];
                        int numAps = Integer.parseInt(tokens[4]);
                        int startTimestamp = Integer.parseInt(tokens[5]);
                        int endTimestamp = Integer.parseInt(tokens[6]);
                    }
                    else {
                        float x = Float.parseFloat(tokens[2]);
                        float y = Float.parseFloat(tokens[3]);
                        float z = Float.parseFloat(tokens[4]);
                        int type;
                        // File codes 3, 4 and 5 map to Android accelerometer, gyroscope and
                        // uncalibrated magnetic field. Any other code below 100 returns from run,
                        // ending the replay without calling stop, while finally still closes the
                        // reader.
                        switch (sensorType) {
                        case 3:
                            type = Sensor.TYPE_ACCELEROMETER;
                            break;
                        case 4:
                            type = Sensor.TYPE_GYROSCOPE;
                            break;
                        case 5:
                            type = Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED;
                            break;
                        default:
                            return;
                        }
                        // Negative timestamps are clamped to 0 before conversion.
                        if (timestamp < 0) {
                            timestamp = 0;
                        }
                        // Seconds to nanoseconds: 1.25 becomes 1,250,000,000.
                        long trueTimeNanos = (long) (timestamp * 1e9);
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = new SimulatedSensorEvent(trueTimeNanos, type, new float[] { x, y, z }, "", "", 0);
                        handler.sendMessage(msg);
                        // Only IMU samples pause; Wi-Fi lines are posted back to back.
                        pauseBetweenSamples();
                    }
                }
            }
            // Reached at end of file or after stop; clears running so the flag matches the
            // finished thread.
            stop();
        } catch (IOException | RuntimeException e) {
            // Errors are only printed; nothing is reported to the registry or the caller.
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(reader);
        }
    }

    /**
     * An interrupt cuts the pause short and is swallowed, so the loop carries on.
     */
    private void pauseBetweenSamples() {
        try {
            Thread.sleep(delayMillis);
        } catch (Exception e) {
        }
    }

    /**
     * Both unregister methods stop the whole replay, whatever listener or sensor is passed.
     */
    public void unregisterSensor(SensorEventListener listener, Sensor sensor) {
        stop();
    }

    public void unregisterListener(SensorEventListener listener) {
        stop();
    }
}
