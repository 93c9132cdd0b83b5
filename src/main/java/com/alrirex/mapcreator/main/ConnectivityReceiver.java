/*
 * Broadcast receiver bound to one positioning screen; each network broadcast refreshes the
 * connection indicator, and a no-connectivity broadcast also shows a long error message.
 */
package com.alrirex.mapcreator.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

/**
 * Follows network changes: refreshes the connection indicator and tells when the network is lost.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final PositioningActivity activity;

    ConnectivityReceiver(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While suppressNetworkUpdates is set, broadcasts are ignored completely, so neither the
        // indicator nor the error message changes.
        if (activity.suppressNetworkUpdates) {
            return;
        }
        activity.updateConnectionIndicator();
        // The extra defaults to false, so a broadcast without it never shows the error.
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            activity.showErrorMessage("Network connection lost.", Toast.LENGTH_LONG);
        }
    }
}
