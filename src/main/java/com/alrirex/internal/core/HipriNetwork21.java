/*
 * API 21 variant of LegacyHipriNetwork that keeps all of its enable and disable logic and only
 * adds an onNetworkActive callback that logs at verbose level.
 */
package com.alrirex.internal.core;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.os.Looper;

import static com.alrirex.internal.scan.Logger.verbose;

@TargetApi(21)
public class HipriNetwork21 extends LegacyHipriNetwork implements ConnectivityManager.OnNetworkActiveListener {

    public HipriNetwork21(Looper looper) {
        super(looper);
    }

    @Override
    public void onNetworkActive() {
        verbose(logTag, "onDefaultNetworkActive");
    }
}
