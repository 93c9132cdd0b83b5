/*
 * Reports the end of a network switch. It always hides the in-progress dialog, and shows a long
 * error toast only when success is false.
 */
package com.alrirex.mapcreator.main;

import android.widget.Toast;

class NetworkChangeRunnable implements Runnable {
    final PositioningActivity activity;
    final boolean success;

    NetworkChangeRunnable(PositioningActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        activity.hideInProgressDialog();
        if (!success) {
            activity.showErrorMessage("Switching the network failed.", Toast.LENGTH_LONG);
        }
    }
}
