/*
 * Handler that checks every 10 seconds whether the owning WifiReceiver has had scan results
 * recently, measuring from the scan start if none have arrived yet. When results are older than 10
 * seconds and shouldToggleWifi allows it, it switches Wifi on and straight back off, logging any
 * error. The next check is always rescheduled, and the handler runs on the looper of the thread
 * that constructs the receiver.
 */
package com.alrirex.internal.core;

import android.annotation.TargetApi;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alrirex.internal.scan.AppUtils;

import static com.alrirex.internal.scan.Logger.debug;
import static com.alrirex.internal.scan.Logger.error;

class ScanWatchdog extends Handler {
    final WifiReceiver receiver;

    ScanWatchdog(WifiReceiver owner) {
        receiver = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Example: scanning started at 1000 ms with no results yet and a check at 12000 ms gives a
        // delta of 11000, so the check counts as stale.
        final long lastScan = 0 != receiver.lastScanTime ? receiver.lastScanTime : receiver.startTime;
        long delta = SystemClock.elapsedRealtime() - lastScan;
        boolean scannedRecently = delta <= 10000L;
        if (!scannedRecently) {
            if (shouldToggleWifi()) {
                error(WifiReceiver.logTag, "no scan results received in %dms, toggling wifi", delta);
                try {
                    receiver.wifiManager.setWifiEnabled(true);
                    // Wifi ends disabled again, the same state shouldToggleWifi required before
                    // toggling.
                    receiver.wifiManager.setWifiEnabled(false);
                } catch (Throwable th) {
                    error(WifiReceiver.logTag, "toggling wifi failed: %s", th);
                }
            }
            else
                debug(WifiReceiver.logTag, "no scan results but no point to re-enable yet");
        }
        // Reposting unconditionally keeps the check chain alive until stopScanning removes message
        // 0.
        sendEmptyMessageDelayed(0, 10000L);
    }

    /**
     * Wifi is toggled only when the device is not acting as a hotspot, Wifi is disabled
     * and scanning is always available (always true before API 18).
     * @return true if Wifi can and should be toggled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean shouldToggleWifi() {
        Boolean isHotspot = AppUtils.isWifiApEnabled(receiver.wifiManager);
        boolean wifiStateDisabled = receiver.wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED;

        boolean scanAvailable = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            scanAvailable = receiver.wifiManager.isScanAlwaysAvailable();
        }

        debug(WifiReceiver.logTag, "isHotspot: " + isHotspot + ", wifiDisabled: " + wifiStateDisabled
                + ", scanAlways: " + scanAvailable);

        // A null hotspot result counts as not a hotspot.
        return (isHotspot != Boolean.TRUE && wifiStateDisabled && scanAvailable);
    }
}
