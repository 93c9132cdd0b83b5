/*
 * Finishes an init call on the handler thread. A response the parser reports as empty is treated
 * as a backend error: it is reported and the session stopped. Otherwise the config is applied and
 * the init duration recorded as an event.
 */
package com.alrirex.internal;

import com.alrirex.internal.events.Event;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.StopWatch;

import org.json.JSONObject;

class SdkInitSuccessTask implements Runnable {

    final JSONObject object;
    final SdkInitListener listener;

    SdkInitSuccessTask(SdkInitListener listener, JSONObject object) {
        this.listener = listener;
        this.object = object;
    }

    @Override
    public void run() {
        // A null initClient, for example after teardown, means the result is ignored.
        if (listener.owner.initClient != null) {
            if (listener.owner.initClient.getParser().isEmpty(object)) {
                listener.owner.initClient = null;
                Logger.warn(PositioningManager.TAG, "backend error response to register device: %s", object);
                listener.owner.onInitSdkError(object);
                listener.owner.stopInternal(); // should disconnect, no further communication
            } else {
                // got data, parse json
                listener.owner.initClient = null;
                listener.owner.onInitSdkSuccess(object);
                // Stopped after onInitSdkSuccess, so the recorded duration includes applying the
                // config.
                StopWatch clock = listener.owner.host.getStopwatch().stop("sdk.initialized");
                if (clock != null) {
                    Event event = Event.createHistogram("sdk.initialized", clock.getElapsedMillis());
                    listener.owner.host.addEvent(event);
                }
            }
        }
    }
}
