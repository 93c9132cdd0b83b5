/*
 * Delivers replayed readings on the looper given to SensorSimulator: code 0 passes IMU samples to
 * onSensorData, and code 1 passes Wi-Fi scan entries to addWifiScan.
 */
package com.alrirex.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SensorSimulationHandler extends Handler {

    final SensorSimulator owner;

    SensorSimulationHandler(SensorSimulator owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        // The cast runs before the switch, so every message must carry a SimulatedSensorEvent.
        final SimulatedSensorEvent event = (SimulatedSensorEvent) msg.obj;

        switch (what) {
            case 0:
                owner.host.onSensorData(event.timestamp, event.sensorType, event.values);
                break;
            case 1:
                owner.host.addWifiScan(event.bssid, event.ssid, event.rssi, event.frequency, event.timestamp);
                break;
            default:
                throw new IllegalArgumentException("unsupported message: " + what);
        }
    }
}
