/*
 * Plain holder for one replayed reading. The constructor fixes every field except frequency, which
 * is not a constructor argument and stays 0 until assigned.
 */
package com.alrirex.internal;

/**
 * One line of a sensor simulation file: an IMU sample or a Wi-Fi scan result.
 */
class SimulatedSensorEvent {

    final long timestamp;
    final int sensorType;
    final float[] values;
    final String bssid;
    final String ssid;
    final int rssi;
    int frequency;

    SimulatedSensorEvent(long timestamp, int sensorType, float[] values, String bssid, String ssid, int rssi) {
        this.timestamp = timestamp;
        this.sensorType = sensorType;
        this.values = values;
        this.bssid = bssid;
        this.ssid = ssid;
        this.rssi = rssi;
    }
}
