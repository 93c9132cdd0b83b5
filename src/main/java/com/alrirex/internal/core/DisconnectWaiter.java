/*
 * Releases the HIPRI feature and polls until that network reports DISCONNECTED, then clears the
 * owner's active flag and notifies STATE_DISABLED. Otherwise it retries on the owner's handler
 * until DEFAULT_DISABLE_MAX_WAIT has passed since disabledAt, then reports a disabling failure.
 */
package com.alrirex.internal.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import static com.alrirex.internal.scan.Logger.debug;

class DisconnectWaiter implements Runnable {
    final LegacyHipriNetwork owner;
    DisconnectWaiter(LegacyHipriNetwork owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // stopUsingNetworkFeature is called again on every retry, not only on the first pass.
        int code = owner.connectivityManager.stopUsingNetworkFeature(
                ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
        debug(CellularManager.logTag, "stopUsingNetworkFeature, got status %d", code);
        NetworkInfo networkInfo = owner.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        if (networkInfo != null && NetworkInfo.State.DISCONNECTED.equals(networkInfo.getState())) {
            owner.hipriActive = false;
            owner.notifyState(NetworkListener.STATE_DISABLED);
        } else {
            long waited = SystemClock.elapsedRealtime() - owner.disabledAt;
            if (waited <= LegacyHipriNetwork.DEFAULT_DISABLE_MAX_WAIT)
                owner.handler.postDelayed(this, LegacyHipriNetwork.DEFAULT_CONNECTIVITY_CHECK_INTERVAL);
            else {
                // hipriActive stays true after a timeout, so a later disable starts another wait.
                owner.notifyFailure(false, "timed out waiting DISCONNECTED");
            }
        }
    }
}
