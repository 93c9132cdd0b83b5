/*
 * Implements the public location service by delegating to an SdkEngine that the constructor builds
 * from the caller's params and starts. Update requests, removals and start positions go to the
 * engine's positioning manager, mode changes go to its cellular manager, and statistics come
 * straight from the engine.
 */
package com.alrirex.internal.core;

import android.content.Context;
import android.os.Bundle;

import com.alrirex.internal.SdkEngine;
import com.alrirex.sdk.LocationCallback;
import com.alrirex.sdk.ConnectionCallbacks;
import com.alrirex.sdk.LocationRequest;
import com.alrirex.sdk.LocationService;
import com.alrirex.sdk.StartPosition;

public class AlriRexImpl implements LocationService {
    private SdkEngine engine;

    public AlriRexImpl(Context context, ConnectionCallbacks connectionCallbacks, Bundle params) {
        engine = SdkEngine.create(context, params);
        // The listener is attached before start so that anything it reports already has a
        // receiver.
        engine.setConnectionListener(connectionCallbacks);
        engine.start();
    }

    public void requestUpdates(LocationRequest request, LocationCallback callback) {
        engine.getPositioningManager().startPositioning(request, callback);
    }

    public void removeUpdates(LocationCallback callback) {
        engine.getPositioningManager().stopPositioning(callback);
    }

    /**
     * Mode 1 enables the cellular manager and mode 2 disables it; any other value is silently
     * ignored.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 1:
                engine.getCellularManager().enable();
                break;
            case 2:
                engine.getCellularManager().disable();
                break;
        }
    }

    public void setStartPosition(StartPosition position) {
        engine.getPositioningManager().submitPosition(position);
    }

    public Bundle getStatistics() {
        return engine.collectStatistics();
    }

    /**
     * Returns the instance created in the constructor, which this class never reassigns.
     */
    public SdkEngine getEngine() {
        return engine;
    }
}
