package com.alrirex.mapcreator;

import a.a.a.a.f;

import android.app.Application;

import com.a.a.h;
import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.okhttp.OkHttpBackendServiceApi;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.UserInfo;

public class MapCreatorApplication extends Application {

    private static MapCreatorApplication instance;

    private BackendApi positioningClient;

    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        instance = this;
        f.a(this, new h());
    }

    public static MapCreatorApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent callers share one client.
     */
    public synchronized BackendApi getPositioningClient(UserInfo userInfo) {
        String baseUrl = Util.getBackendAddress(this);
        // The cached client is kept unless none exists yet, or both the stored and the given user
        // info are present and their apiKey differs. A null argument keeps the current client.
        if (positioningClient == null || (userInfo != null && this.userInfo != null && this.userInfo.apiKey != userInfo.apiKey)) {
            this.userInfo = userInfo;
            positioningClient = new OkHttpBackendServiceApi(baseUrl, userInfo.apiKey, userInfo.appName, AppUtils.getUserAgent(this));
        }
        return positioningClient;
    }

}
