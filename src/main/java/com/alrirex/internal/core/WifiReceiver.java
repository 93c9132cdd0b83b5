/*
 * Broadcast receiver that forwards the Wifi scan results to a PositioningService on each broadcast
 * and keeps scanning back-to-back while started. On API 17 and later, only results the
 * WifiScanScorer scores above zero are passed, with their timestamp; older releases pass every
 * result with a timestamp of 0. startScanning sets the flag, starts the first scan and arms the
 * ScanWatchdog, while stopScanning clears the flag and cancels the pending check. lastScanTime and
 * startTime are shared with the watchdog.
 */
package com.alrirex.internal.core;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.alrirex.internal.PositioningService;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.WifiScanScorer;

import java.util.List;

import static com.alrirex.internal.scan.Logger.debug;
import static com.alrirex.internal.scan.Logger.isLoggable;

public class WifiReceiver extends BroadcastReceiver {
    static final String logTag = Logger.tagForName("WifiReceiver");
    private PositioningService scanSink;
    private WifiScanScorer scanFilter;
    WifiManager wifiManager;
    /**
     * Volatile, so a change from any thread is seen by the next onReceive.
     */
    private volatile boolean scanning;
    private Handler watchdog = new ScanWatchdog(this);
    public long lastScanTime;
    long startTime;
    private int scanCount;

    public WifiReceiver(WifiManager wifiManager, PositioningService sink) {
        this.wifiManager = wifiManager;
        scanSink = sink;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17 scanFilter stays null, and onReceive guards its use with the same
            // version check.
            scanFilter = WifiScanScorer.create(5000);
        }

    }

    @Override
    @TargetApi(17)
    public void onReceive(Context context, Intent intent) {
        // The time is stamped before reading results, so even an empty result set counts as a
        // recent scan for the watchdog.
        lastScanTime = SystemClock.elapsedRealtime();

        List<ScanResult> scanResults = this.wifiManager.getScanResults();
        if (scanResults != null && !scanResults.isEmpty()) {
            for (ScanResult scan : scanResults) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (scanFilter.score(scan) > 0)
                        scanSink.addWifiScan(scan.BSSID, scan.SSID, scan.level, scan.frequency, scan.timestamp);
                }
                else {
                    scanSink.addWifiScan(scan.BSSID, scan.SSID, scan.level, scan.frequency, 0);
                }
            }
        }

        if (scanning) {
            // trigger next scan
            boolean ok = wifiManager.startScan();
            debug(logTag, "startScan: %s", ok);
        }
        // paranoid check before actually create log string
        if (isLoggable(logTag, Log.DEBUG)) {
            // scanCount only grows while debug logging is on; for example, 5 result sets 2.5
            // seconds after start give 5 / 2.5 = 2.000 Hz.
            scanCount++;
            double hz = scanCount / ((SystemClock.elapsedRealtime() - startTime) / 1000.0);
            debug(logTag, "received wifi results with %.3fHz frequency ", hz);
        }
    }


    public void startScanning() {
        scanning = true;
        wifiManager.startScan();
        // Taken after startScan returns, startTime serves as the watchdog's reference until the
        // first result arrives.
        startTime = SystemClock.elapsedRealtime();
        watchdog.sendEmptyMessageDelayed(0, 10000);
    }

    public void stopScanning() {
        scanning = false;
        // Removing message 0 ends the watchdog's self-reposting chain.
        watchdog.removeMessages(0);
    }
}
