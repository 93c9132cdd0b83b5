/*
 * Contract for the positioning engine: calibration control, parameter JSON, positioning start and
 * stop, raw IMU samples and Wi-Fi scans in, and packets and calibration results out through
 * registered listeners.
 */
package com.alrirex.internal;

public interface PositioningService extends Lifecycle {

    void startBackgroundCalibration();

    void stopBackgroundCalibration();

    void startForcedCalibration();

    void stopForcedCalibration();

    void addParameters(String jsonPayload);

    void startPositioning();

    void stopPositioning();

    void addSampleIMU(int sensorType, long timestampNanos, double x, double y, double z);

    void addWifiScan(String bssid, String ssid,
        int rssi, int frequency, long timestampMillis);

    void setPacketListener(PacketListener listener);

    void registerCalibrationListener(CalibrationListener calibrationListener);
}
