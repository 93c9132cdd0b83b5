// Stand-in for the native on-device half of the positioning algorithm (a native library that can't be had here).
package com.alrirex.algorithm;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrirex.communication.positioning_request$IndexedScan;
import com.alrirex.communication.positioning_request$TrackNode;
import com.alrirex.communication.positioning_request$UniqueWifiAP;
import com.alrirex.internal.CalibrationListener;
import com.alrirex.internal.PacketListener;
import com.alrirex.internal.PositioningService;
import com.alrirex.internal.SdkContext;
import com.alrirex.internal.scan.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the on-device half of the positioning algorithm, not the algorithm itself.
 * While positioning it counts steps from the accelerometer, takes the compass heading from gravity
 * and the bias-corrected magnetometer, collects the Wi-Fi scans, and hands one
 * positioning_request$TrackNode packet per second of samples to the PacketListener. It calibrates
 * the magnetometer's hard-iron bias from the extremes of the samples (background calibration also
 * runs while positioning until it is done) and reports to the CalibrationListener. Sensor indices:
 * 0 magnetometer, 1 gyroscope (not used), 2 accelerometer.
 */
public class ClientProcessingManager implements PositioningService {

    static final String TAG = Logger.tagForName("ClientProcessingManager");

    private static final long PACKET_INTERVAL_NANOS = 1000000000L;

    /** Span in µT each magnetometer axis must cover, by turning the device, to end calibration. */
    private static final double CALIBRATION_SPAN = 60.0;

    /** Acceleration norms (m/s²) a step rises above and then falls below. */
    private static final double STEP_HIGH = 11.0;

    private static final double STEP_LOW = 9.0;

    private PacketListener packetListener;

    private CalibrationListener calibrationListener;

    private boolean positioning;

    private boolean backgroundCalibration;

    private boolean forcedCalibration;

    private boolean calibrated;

    private double stepLength = 0.7;

    private final float[] gravity = new float[3];

    private final float[] magnetic = new float[3];

    private boolean hasGravity;

    private boolean hasMagnetic;

    private boolean stepHigh;

    private int steps;

    private final double[] magMin = new double[3];

    private final double[] magMax = new double[3];

    private final double[] bias = new double[3];

    private int calibrationSamples;

    private double calibrationProgress;

    private long startNanos;

    private long packetNanos;

    private final List<String> bssids = new ArrayList<>();

    private positioning_request$TrackNode node = new positioning_request$TrackNode();

    public static ClientProcessingManager getInstance(SdkContext context) {
        return new ClientProcessingManager();
    }

    @Override
    public void init(SdkContext context) {
    }

    @Override
    public synchronized void destroy() {
        positioning = false;
        packetListener = null;
        calibrationListener = null;
    }

    @Override
    public void logStatistics(Bundle statistics) {
    }

    @Override
    public synchronized void startBackgroundCalibration() {
        backgroundCalibration = true;
    }

    @Override
    public synchronized void stopBackgroundCalibration() {
        backgroundCalibration = false;
    }

    /**
     * Starts a new calibration even when one has finished.
     */
    @Override
    public synchronized void startForcedCalibration() {
        forcedCalibration = true;
        calibrationSamples = 0;
        calibrationProgress = 0;
    }

    @Override
    public synchronized void stopForcedCalibration() {
        forcedCalibration = false;
    }

    /**
     * Reads "stepLength" (metres) from the parameters JSON; other keys are not used here.
     */
    @Override
    public synchronized void addParameters(String jsonPayload) {
        if (TextUtils.isEmpty(jsonPayload)) {
            return;
        }
        try {
            stepLength = new JSONObject(jsonPayload).optDouble("stepLength", stepLength);
        } catch (JSONException e) {
            Logger.warn(TAG, "ignoring parameters that are not a JSON object: %s", jsonPayload);
        }
    }

    @Override
    public synchronized void startPositioning() {
        positioning = true;
        packetNanos = 0L;
        steps = 0;
        bssids.clear();
        node = new positioning_request$TrackNode();
    }

    @Override
    public synchronized void stopPositioning() {
        positioning = false;
    }

    @Override
    public synchronized void addSampleIMU(int sensorType, long timestampNanos, double x, double y, double z) {
        if (sensorType == 2) {
            float[] acceleration = {(float) x, (float) y, (float) z};
            for (int i = 0; i < 3; i++) {
                gravity[i] = hasGravity ? 0.9f * gravity[i] + 0.1f * acceleration[i] : acceleration[i];
            }
            hasGravity = true;
            double norm = Math.sqrt(x * x + y * y + z * z);
            if (!stepHigh && norm > STEP_HIGH) {
                stepHigh = true;
                steps++;
            } else if (stepHigh && norm < STEP_LOW) {
                stepHigh = false;
            }
        } else if (sensorType == 0) {
            if (forcedCalibration || (!calibrated && (backgroundCalibration || positioning))) {
                calibrate(new double[] {x, y, z});
            }
            magnetic[0] = (float) (x - bias[0]);
            magnetic[1] = (float) (y - bias[1]);
            magnetic[2] = (float) (z - bias[2]);
            hasMagnetic = true;
        }
        if (positioning) {
            if (packetNanos == 0L) {
                startNanos = timestampNanos;
                packetNanos = timestampNanos;
            } else if (timestampNanos - packetNanos >= PACKET_INTERVAL_NANOS) {
                sendPacket(timestampNanos);
            }
        }
    }

    /**
     * The timestamp is ScanResult.timestamp, in microseconds since boot.
     */
    @Override
    public synchronized void addWifiScan(String bssid, String ssid, int rssi, int frequency, long timestamp) {
        if (!positioning) {
            return;
        }
        int index = bssids.indexOf(bssid);
        if (index < 0) {
            index = bssids.size();
            bssids.add(bssid);
            node.addUniqueWifiAPs(new positioning_request$UniqueWifiAP()
                .setIndex(index).setBssid(bssid).setSsid(ssid).setFrequency(frequency));
        }
        node.addIndexedWifiScans(new positioning_request$IndexedScan()
            .setIndex(index).setLevel(rssi).setTimestamp(timestamp / 1000L));
    }

    @Override
    public synchronized void setPacketListener(PacketListener listener) {
        this.packetListener = listener;
    }

    @Override
    public synchronized void registerCalibrationListener(CalibrationListener listener) {
        this.calibrationListener = listener;
    }

    /**
     * Packet of the time since the last one: path length of the steps counted, heading in degrees
     * clockwise from magnetic north (absent until gravity and magnetometer are known), the
     * magnetometer reading, the bias once calibrated, and the Wi-Fi scans.
     */
    private void sendPacket(long timestampNanos) {
        node.setTimestamp((timestampNanos - startNanos) / 1e9f);
        node.setPathLength((float) (steps * stepLength));
        float[] rotation = new float[9];
        if (hasGravity && hasMagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, magnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            node.setHeadingAngle((float) Math.toDegrees(orientation[0]));
        }
        for (int i = 0; i < 3; i++) {
            node.addMagnetometerMeasurement(magnetic[i]);
            if (calibrated) {
                node.addMagnetometerBiasEstimate(bias[i]);
            }
        }
        if (packetListener != null) {
            packetListener.onPacket(node.toByteArray());
        }
        node = new positioning_request$TrackNode();
        bssids.clear();
        steps = 0;
        packetNanos = timestampNanos;
    }

    /**
     * Progress is the smallest span of the three axes over CALIBRATION_SPAN; at 1 the bias is the
     * middle of each axis' extremes. Reason 1 while a forced calibration runs, else 0.
     */
    private void calibrate(double[] sample) {
        double span = Double.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (calibrationSamples == 0 || sample[i] < magMin[i]) {
                magMin[i] = sample[i];
            }
            if (calibrationSamples == 0 || sample[i] > magMax[i]) {
                magMax[i] = sample[i];
            }
            span = Math.min(span, magMax[i] - magMin[i]);
        }
        calibrationSamples++;
        int reason = forcedCalibration ? 1 : 0;
        double progress = Math.min(1.0, span / CALIBRATION_SPAN);
        if (progress >= 1.0) {
            for (int i = 0; i < 3; i++) {
                bias[i] = (magMin[i] + magMax[i]) / 2;
            }
            calibrated = true;
            forcedCalibration = false;
            calibrationSamples = 0;
            calibrationProgress = 0;
            if (calibrationListener != null) {
                calibrationListener.onCalibrationFinished(reason, bias.clone());
            }
        } else if (progress >= calibrationProgress + 0.01) {
            calibrationProgress = progress;
            if (calibrationListener != null) {
                calibrationListener.onCalibrationOngoing(reason, progress);
            }
        }
    }
}
