/*
 * Launches the system request to keep Wi-Fi scanning available, under request code 0. The answer
 * comes back to the positioning screen's onActivityResult with that code.
 */
package com.alrirex.mapcreator.main;

import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Asks the user to allow Wi-Fi scanning while Wi-Fi is off; onActivityResult checks the answer.
 */
class RequestScanPermissionRunnable implements Runnable {
    final PositioningActivity activity;

    RequestScanPermissionRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivityForResult(new Intent(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE), 0);
    }
}
