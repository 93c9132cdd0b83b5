/*
 * Keeps the running Application in a static field set in onCreate, where Crashlytics is also
 * started through Fabric. It hands out one shared backend client that getPositioningClient builds
 * lazily and rebuilds when the API key changes.
 */
package com.alrirex.mapcreator;

import android.app.Application;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.okhttp.OkHttpBackendServiceApi;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.UserInfo;

import io.fabric.sdk.android.Fabric;

public class MapCreatorApplication extends Application {

    private static MapCreatorApplication instance;

    private BackendApi positioningClient;

    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fabric.with(this, new Crashlytics());
    }

    public static MapCreatorApplication getInstance() {
        return instance;
    }

    public synchronized BackendApi getPositioningClient(UserInfo userInfo) {
        String baseUrl = Util.getBackendAddress(this);
        // Rebuilds only when no client exists, or when both the stored and the given UserInfo are
        // non-null with different apiKey values; a null userInfo, or a new backend address alone,
        // keeps the current client.
        if (positioningClient == null || (userInfo != null && this.userInfo != null && !TextUtils.equals(this.userInfo.apiKey, userInfo.apiKey))) {
            this.userInfo = userInfo;
            positioningClient = new OkHttpBackendServiceApi(baseUrl, userInfo.apiKey, userInfo.appName, AppUtils.getUserAgent(this));
        }
        return positioningClient;
    }

}
