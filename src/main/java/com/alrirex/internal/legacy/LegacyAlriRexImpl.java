/*
 * Builds the core engine from the caller's credentials and options, registers listeners on its
 * calibration and cellular managers, and forwards each Controller call to the core under the
 * instance lock. tearDown sets core to null. After that, every method that calls ensureActive
 * throws IllegalStateException, and tearDown itself does nothing.
 */
package com.alrirex.internal.legacy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alrirex.core.Controller;
import com.alrirex.core.PositioningListener;
import com.alrirex.internal.ConfigBundles;
import com.alrirex.internal.SdkEngine;
import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.okhttp.OkHttpBackendServiceApi;
import com.alrirex.internal.core.AlriRexImpl;
import com.alrirex.internal.core.NetworkListener;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;
import com.alrirex.sdk.CalibrationCallback;
import com.alrirex.sdk.StartPosition;
import com.alrirex.sdk.LocationCallback;
import com.alrirex.sdk.ConnectionCallbacks;
import com.alrirex.sdk.LocationRequest;

/**
 * Adapts the core AlriRexImpl to Controller. Engine events reach the single
 * PositioningListener through the listener objects below.
 */
public class LegacyAlriRexImpl implements Controller {

    static final String TAG = Logger.tagForName("LegacyAlriRexImpl");

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the calibration notice is delivered on that thread.
     */
    private Handler handler = new Handler();

    private LocationCallback positionListener = new LegacyPositionListener(this);

    CalibrationCallback calibrationListener = new LegacyCalibrationListener(this);

    private ConnectionCallbacks positioningStateListener = new LegacyPositioningStateListener(this);

    private NetworkListener connectionListener = new ConnectionStateListener(this);

    private AlriRexImpl core;

    boolean nearlyCalibrated;

    float calibrationProgress;

    /**
     * The single receiver of all engine events. The listener objects above reach it through this
     * package-visible field.
     */
    PositioningListener callback;

    boolean notified;

    boolean positioningStarted;

    boolean positioningActive;

    private BackendApi analytics;

    public LegacyAlriRexImpl(Context context, PositioningListener callback, String apiKey,
        String apiSecret, Bundle bundle) {
        // The caller's bundle is copied, so adding the key and secret does not change it. A null
        // bundle becomes an empty one.
        Bundle fullBundle = (bundle != null) ? new Bundle(bundle) : new Bundle();
        ConfigBundles.setApiKey(fullBundle, apiKey);
        ConfigBundles.setApiSecret(fullBundle, apiSecret);

        this.callback = callback;
        // The listener fields are initialized before the constructor body runs, so they already
        // exist when they are handed to the core and the managers.
        this.core = new AlriRexImpl(context, positioningStateListener, fullBundle);

        SdkEngine engine = this.core.getEngine();
        engine.getCalibrationManager().addListener(calibrationListener);
        engine.getCellularManager().addListener(connectionListener);

        this.analytics = new OkHttpBackendServiceApi(engine.getBackendEndpoint(), apiKey, apiSecret,
            AppUtils.getUserAgent(context));
        // Posted rather than called directly, so onCalibrationReady reaches the callback after the
        // constructor has returned, on the handler's thread.
        postCalibrationReady();
    }

    /**
     * Builds one LocationRequest from the three ids and registers positionListener for its
     * updates.
     */
    @Override public synchronized void startPositioning(String venueId, String levelId,
        String floorPlanId) {
        ensureActive();
        LocationRequest request = new LocationRequest();
        request.setVenueId(venueId).setLevelId(levelId).setFloorPlanId(floorPlanId);
        core.requestUpdates(request, positionListener);
    }

    /**
     * Unregisters the same positionListener instance that startPositioning registered.
     */
    @Override public synchronized void stopPositioning() {
        ensureActive();
        core.removeUpdates(positionListener);
    }

    @Override public synchronized void setHighAccuracy(boolean highAccuracy) {
        ensureActive();
        // true selects mode 2 and false selects mode 1.
        core.setMode(highAccuracy ? 2 : 1);
    }

    /**
     * Does not call ensureActive, so a second call finds core null and returns without doing
     * anything.
     */
    @Override public synchronized void tearDown() {
        if (core != null) {
            core.getEngine().stop();
            core = null;
        }
    }

    /**
     * Can never return false: once torn down, ensureActive throws instead.
     */
    @Override public synchronized boolean isActive() {
        ensureActive();
        return true;
    }

    @Override public synchronized float getCommunicationLatency() {
        ensureActive();
        // Returns -1 when the statistics hold no value under this key.
        // LegacyPositioningClient.logStatistics writes this key only while a session is
        // initialized.
        return core.getStatistics().getFloat("positioning.communicationLatency", -1);
    }

    @Override public synchronized int getBufferedQueueLength() {
        ensureActive();
        // Same rule as the latency: -1 when the queue length has not been recorded.
        return core.getStatistics().getInt("positioning.bufferedQueueLen", -1);
    }

    @Override public synchronized void setPosition(int x, int y, float radius) {
        ensureActive();
        core.setStartPosition(StartPosition.create(x, y, radius));
    }

    private void postCalibrationReady() {
        // The notifier is posted only when the calibration manager reports isCalibrating.
        // Otherwise the callback gets no onCalibrationReady from this path.
        if (this.core.getEngine().getCalibrationManager().isCalibrating()) {
            this.handler.post(new CalibrationReadyNotifier(this));
        }
    }

    /**
     * Guard used by every public method except tearDown.
     */
    private void ensureActive() {
        if (core == null) {
            throw new IllegalStateException(
                "cannot invoke methods on AlriRex instance when tearDown() is already called");
        }
    }
}
