/*
 * Receives a Wi-Fi scan with its time, results, connection info and roaming figures.
 */
package com.alrirex.wifiroaming;

import android.net.wifi.WifiInfo;

import java.util.List;

public interface WifiRoamingListener {

    void onScanReceived(long time, List results, WifiInfo info, int roams, int strength,
        boolean isRoaming);
}
