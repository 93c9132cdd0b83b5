/*
 * Polls the owner's HIPRI mobile network on its handler. Once the network reports CONNECTED, it
 * asks the owner to add the host route. Otherwise it reposts itself every
 * DEFAULT_CONNECTIVITY_CHECK_INTERVAL until DEFAULT_ENABLE_MAX_WAIT has passed since enabledAt,
 * then reports an enabling failure.
 */
package com.alrirex.internal.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

class ConnectWaiter implements Runnable {
    final LegacyHipriNetwork owner;
    ConnectWaiter(LegacyHipriNetwork owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        NetworkInfo networkInfo = owner.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        if (networkInfo != null && NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
            owner.addRouteToHost();
        } else {
            long waited = SystemClock.elapsedRealtime() - owner.enabledAt;
            // With 200 ms polling and a 15000 ms limit, this allows roughly 75 rechecks.
            if (waited <= LegacyHipriNetwork.DEFAULT_ENABLE_MAX_WAIT)
                owner.handler.postDelayed(this, LegacyHipriNetwork.DEFAULT_CONNECTIVITY_CHECK_INTERVAL);
            else {
                String msg = "timed out waiting CONNECTED";
                owner.notifyFailure(true, msg);
            }
        }
    }
}
