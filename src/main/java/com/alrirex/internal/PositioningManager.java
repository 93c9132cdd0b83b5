/*
 * Drives a positioning session through a state machine: backend SDK init, websocket connect,
 * session parameters, then sensor start and position dispatch. Public methods check arguments and
 * post messages to PositioningHandler, and the state is changed by the *Internal methods,
 * PositioningStateListener callbacks and SdkInit tasks posted to that handler. A start request is
 * kept in positioningRequest, so each asynchronous step (init success, onConnected,
 * onSessionInitialized) can see that positioning was asked for and continue the chain.
 */
package com.alrirex.internal;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.backend.BackendErrorHandler;
import com.alrirex.internal.backend.parse.JsonObjectParser;
import com.alrirex.internal.model.ApiConfig;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.Preconditions;
import com.alrirex.sdk.Position;

import org.json.JSONException;
import org.json.JSONObject;

public class PositioningManager implements Lifecycle {

    static final String TAG = Logger.tagForName("PositioningManager");

    /**
     * Sensors started when positioning begins, each with its requested frequency. Types 1, 2 and 3
     * are the accelerometer, gyroscope and magnetometer, as in doStartSensors.
     */
    private static final SensorOption[] DEFAULT_OPTIONS = {
        new SensorOption(1, 50),
        new SensorOption(2, 100),
        new SensorOption(3, 50)
    };

    /**
     * Current step of the session, read by PacketHandler to gate packets and by the state listener
     * to validate callbacks.
     */
    PositioningState state = PositioningState.STOPPED;

    /**
     * Set by init; every internal step reads its stopwatch, access config, network status and
     * notification methods.
     */
    SdkContext host;

    SensorReadingManager sensorReadingManager;

    PositioningClient positioningClient;

    /**
     * Non-null means the user asked for positioning; onConnected and onSessionInitialized check it
     * before moving on, and stop and disconnect clear it.
     */
    com.alrirex.sdk.PositioningOptions positioningRequest;

    com.alrirex.sdk.PositionListener positionListener;

    /**
     * Pending backend init call; non-null makes initSdk return early, and each init result task
     * sets it back to null.
     */
    BackendCall initClient;

    private PacketListener packetListener = new PacketHandler(this);

    private PositioningClientListener clientListener = new PositioningStateListener(this);

    /**
     * Bound to the looper of the constructing thread, so the manager must be created on a thread
     * that has a Looper, and all internal work runs there.
     */
    PositioningHandler handler = new PositioningHandler(this, Looper.myLooper());

    private BackendApi backendApi;

    public PositioningManager() {
    }

    @Override
    public void init(SdkContext host) {
        this.host = host;
        // setPositioningClient, setSensorReadingManager and setBackendApi must all be called before
        // init, which uses all three.
        this.positioningClient.setListener(clientListener, handler.getLooper());
        this.sensorReadingManager.getProcessingManager().setPacketListener(packetListener);
        // Starts backend init at once, so the access config may already be present when a connect
        // is requested.
        initSdk();
    }

    @Override
    public void destroy() {
        // Teardown is posted as message 5 rather than run directly, so it runs after any commands
        // already queued.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void logStatistics(Bundle statistics) {
    }

    public void setPositioningClient(PositioningClient positioningClient) {
        this.positioningClient = positioningClient;
    }

    public void setSensorReadingManager(SensorReadingManager sensorReadingManager) {
        this.sensorReadingManager = sensorReadingManager;
    }

    public void setBackendApi(BackendApi backendApi) {
        this.backendApi = backendApi;
    }

    /**
     * Nulls are rejected on the caller's thread so the error surfaces immediately; the start
     * itself runs later on the handler as message 2.
     */
    public void startPositioning(com.alrirex.sdk.PositioningOptions options, com.alrirex.sdk.PositionListener listener) {
        Logger.debug(TAG, "start positioning");
        PositioningRequest request = new PositioningRequest(this);
        request.request = Preconditions.checkNotNull(options,
            "cannot start positioning with null request");
        request.listener = Preconditions.checkNotNull(listener,
            "cannot start positioning with null listener");
        handler.obtainMessage(2, request).sendToTarget();
    }

    /**
     * The listener is passed as the message object and compared with the registered one in
     * stopPositioningInternal.
     */
    public void stopPositioning(com.alrirex.sdk.PositionListener listener) {
        Logger.debug(TAG, "stop positioning");
        handler.obtainMessage(
            3,
            Preconditions.checkNotNull(listener, "cannot stop positioning with null listener")).sendToTarget();
    }

    /**
     * Forwarded unchanged to the positioning client on the handler thread via message 4.
     */
    public void submitPosition(com.alrirex.sdk.StartPosition position) {
        handler.obtainMessage(
            4,
            Preconditions.checkNotNull(position, "position to submit must be non null")).sendToTarget();
    }

    /**
     * Allowed from STOPPED, and again from CONNECTING, which is how onInitSdkSuccess resumes a
     * connect that waited for init. Without an access config it starts init and stays CONNECTING;
     * with one it opens the client at the host's endpoint and reports state 10.
     */
    final void connectInternal() {
        if (state != PositioningState.STOPPED && state != PositioningState.CONNECTING) {
            Logger.info(TAG, "connect requested, ignoring in state: %s", state);
            return;
        }
        state = PositioningState.CONNECTING;
        // Stopped in onConnected to record connect time.
        host.getStopwatch().start("positioning.websocket.connected");
        if (!host.hasAccessConfig()) {
            // init not done --> init
            initSdk();
        } else {
            String endpoint = host.getPositioningEndpoint();
            Logger.debug(TAG, "sdk initialized, connecting positioning client, endpoint: %s", endpoint);
            positioningClient.connect(endpoint);
            host.notifyPositioningState(10);
        }
    }

    /**
     * Idempotent: only a call from a non-stopped state changes state and disconnects the client.
     */
    final void stopInternal() {
        if (state != PositioningState.STOPPED) {
            state = PositioningState.STOPPED;
            positioningClient.disconnect();
        }
    }

    /**
     * The error reaches the host only while a session is active, so failures after a stop are just
     * logged; either way stopInternal follows.
     */
    final void disconnectWithError(int errorCode, String message, Bundle cause) {
        if (state != PositioningState.STOPPED) {
            host.notifyError(errorCode, message, cause);
        } else {
            Logger.warn(TAG, "disconnecting with error, already stopped, code: %d, message: %s", errorCode, message);
        }
        stopInternal();
    }

    /**
     * Continues the chain from wherever the state is: from STOPPED with network it connects,
     * onConnected then starts the session, and onSessionInitialized starts sensors. A start while
     * WAITING_FOR_FIX or POSITIONING is ignored and keeps the first listener. Without network
     * error 2001 is reported, but the request and listener stay stored.
     */
    final void startPositioningInternal(com.alrirex.sdk.PositioningOptions request, com.alrirex.sdk.PositionListener
        callback) {
        if (state == PositioningState.POSITIONING || state == PositioningState.WAITING_FOR_FIX) {
            Logger.warn(TAG, "positioning already started, ignoring request to start, state: %s", state);
            return;
        }
        // Stored before branching, because onConnected and onSessionInitialized check
        // positioningRequest to decide whether to continue.
        this.positioningRequest = request;
        this.positionListener = callback;

        // Restarted on each accepted start and stopped by the first update in onPosition.
        host.getStopwatch().start("positioning.first-fix");

        if (state == PositioningState.SESSION_INITIALIZED) {
            // positioning session is ready
            startPositioningIfReady();
        } else if (state == PositioningState.STOPPED) {
            if (!host.isNetworkConnected()) {
                host.notifyError(2001,
                    "Could not connect to AlriRex cloud.", null);
            } else {
                // try connect, then init, then start
                connectInternal();
            }
        } else if (state == PositioningState.CONNECTING) {
            // connected event triggers the start
        } else if (state == PositioningState.CONNECTED) {
            // start session, positioning is triggered in success event
            startSessionInternal();
        } else if (state == PositioningState.SESSION_INITIALIZING) {
            // in progress, wait
        } else {
            // Every current PositioningState is handled above, so this throw is reached only if a
            // state is added without a branch here.
            throw new IllegalStateException("state not handled: " + state);
        }
    }

    /**
     * Requires state CONNECTED and a non-null positioningRequest, whose floor plan id is read.
     * Without an access config it starts init and leaves the state at CONNECTED.
     */
    final void startSessionInternal() {
        Logger.debug(TAG, "startSessionInternal");
        if (state != PositioningState.CONNECTED) {
            throw new IllegalStateException("startSessionInternal only supported from state CONNECTED, was: " + state);
        }
        ApiConfig init = host.getAccessConfig();
        if (init == null) {
            initSdk();
        } else {
            // The client's onSessionInitialized later sets SESSION_INITIALIZED and, with a request
            // stored, calls startPositioningIfReady.
            state = PositioningState.SESSION_INITIALIZING;
            host.notifyPositioningState(40);
            positioningClient.sendParameters(init.apiKey, positioningRequest.getFloorPlanId());
        }
    }

    /**
     * From CONNECTED it retries the session setup; from SESSION_INITIALIZED it starts positioning;
     * any other state only logs.
     */
    final void startPositioningIfReady() {
        if (state == PositioningState.CONNECTED) {
            // try again to start session
            startSessionInternal();
        } else if (state == PositioningState.SESSION_INITIALIZED) {
            // ready
            Logger.debug(TAG, "starting positioning, starting sensors and wifi receiver");
            // Stays WAITING_FOR_FIX until the first onPosition moves it to POSITIONING;
            // PacketHandler forwards packets in both states.
            state = PositioningState.WAITING_FOR_FIX;
            sensorReadingManager.startPositioning();
            // Positioning mode is enabled before the sensors start with the accelerometer,
            // gyroscope and magnetometer frequencies from DEFAULT_OPTIONS.
            sensorReadingManager.startSensors(DEFAULT_OPTIONS);
        } else {
            Logger.warn(TAG, "not starting positioning in state: %s", state);
        }
    }

    /**
     * Stops sensors but keeps the session: state returns to SESSION_INITIALIZED so a new start can
     * go straight to startPositioningIfReady. A null callback matches any listener; a different
     * non-null listener is logged and changes nothing.
     */
    void stopPositioningInternal(com.alrirex.sdk.PositionListener callback) {
        if (state == PositioningState.STOPPED || state == PositioningState.CONNECTED || state == PositioningState.CONNECTING) {
            Logger.info(TAG, "positioning not started, ignoring stop in state: %s", state);
        } else {
            if (callback != null && callback != positionListener) {
                Logger.error(TAG, "trying to unregister position listener that was not registered: %s", callback);
            } else {
                Logger.debug(TAG, "calling stop positioning on SensorReadingManager");
                sensorReadingManager.stopPositioning();
                Logger.debug(TAG, "calling stop session on PositioningClient");
                positioningClient.isConnected();
                state = PositioningState.SESSION_INITIALIZED;
                this.positionListener = null; // unregister session listener
                this.positioningRequest = null;
                // State code 50 is the same one onSessionInitialized reports.
                host.notifyPositioningState(50);
            }
        }
        Logger.debug(TAG, "stopPositioningInternal done");
    }

    /**
     * At most one init is in flight: it returns if a config exists or initClient is pending.
     * Results come back through SdkInitListener, which posts to the handler. A synchronous failure
     * clears initClient and stops with error code 0.
     */
    private void initSdk() {
        if (host.hasAccessConfig() || initClient != null) {
            Logger.debug(TAG, "sdk init response already exists or pending, pending: %s", initClient != null);
            return;
        }
        host.getStopwatch().start("sdk.initialized");
        try {
            initClient = backendApi.init(new JsonObjectParser(), AppUtils.buildPayload(host));
            initClient.setCallback(new SdkInitListener(this));
        } catch (Exception e) {
            initClient = null;
            Logger.errorThrowable(TAG, e, "sdkInit failed");
            disconnectWithError(0, e.toString(), null);
        }
    }

    /**
     * Stores the config in memory and in the runtime store, then pushes any non-empty setup CPA
     * JSON and then stored CPA JSON to the sensor manager. A connect waiting in CONNECTING is
     * resumed; a JSON parse failure stops the session without notifying an error.
     */
    void onInitSdkSuccess(JSONObject json) {
        ApiConfig prevInit = host.getAccessConfig();
        Logger.debug(TAG, "onInitSdkSuccess: %s, mState: %s, old init data: %s", json, state, prevInit);
        try {
            ApiConfig init = ApiConfig.fromJson(json);
            host.setAccessConfig(init);
            host.getRuntimeStore()
                .saveSetup(json)
                .applyChanges();
            if (!TextUtils.isEmpty(init.setupCpaJson)) {
                sensorReadingManager.sendParameters(init.setupCpaJson);
            }
            if (!TextUtils.isEmpty(init.storedCpaJson)) {
                sensorReadingManager.sendParameters(init.storedCpaJson);
            }
            if (state == PositioningState.CONNECTING) {
                // websocket connect in progress, trigger it
                connectInternal();
            } else if (state != PositioningState.STOPPED && prevInit != null && !prevInit.url.equals(init.url)) {
                // called init with different url during connection
                Logger.error(TAG, "switching endpoint/key during connection not yet supported");
            }
        } catch (JSONException e) {
            Logger.errorThrowable(TAG, e, "parsing init sdk failed: " + e);
            stopInternal();
        }

    }

    /**
     * The listener is read once into a local; after a stop it is null and the update is dropped.
     */
    void dispatchPosition(Position position) {
        com.alrirex.sdk.PositionListener callback = positionListener;
        if (callback != null) {
            callback.onPositionChanged(position);
        }
    }

    /**
     * Expects integer statusCode and string message fields and maps the status to an SDK error
     * code through BackendErrorHandler. A payload missing either throws IllegalArgumentException
     * on the handler thread.
     */
    void onInitSdkError(JSONObject payload) {
        try {
            int statusCode = payload.getInt("statusCode");
            String message = payload.getString("message");
            int errorCode = BackendErrorHandler.toErrorCode(statusCode);
            host.notifyError(errorCode, message, null);
        } catch (JSONException e) {
            throw new IllegalArgumentException("cannot parse error from: " + payload, e);
        }
    }
}
