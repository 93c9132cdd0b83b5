/*
 * Runs positioning commands on one looper, so the state changes these messages trigger happen in
 * posting order on that thread. Each message code selects one PositioningManager operation, and
 * the message object carries its argument.
 */
package com.alrirex.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrirex.internal.backend.HttpDates;

/**
 * Takes care of all operations that manipulate positioning state.
 */
class PositioningHandler extends Handler {

    final PositioningManager owner;

    PositioningHandler(PositioningManager owner, Looper handle) {
        super(handle);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        // Codes: 0 stop, 1 connect, 2 start with a PositioningRequest, 3 stop for a listener, 4
        // submit a start position, 5 teardown.
        switch (what) {
            case 0:
                owner.stopInternal();
                break;
            case 1:
                owner.connectInternal();
                break;
            case 2:
                PositioningRequest request = (PositioningRequest) msg.obj;
                owner.startPositioningInternal(request.request, request.listener);
                break;
            case 3:
                owner.stopPositioningInternal((com.alrirex.sdk.PositionListener) msg.obj);
                break;
            case 4:
                owner.positioningClient.sendPosition((com.alrirex.sdk.StartPosition) msg.obj);
                break;
            case 5:
                // A null callback skips the listener match in stopPositioningInternal, so whatever
                // positioning is active is stopped.
                owner.stopPositioningInternal(null);
                // Teardown also closes any pending init call and clears initClient, so a late init
                // result finds it null and is ignored by SdkInitSuccessTask.
                HttpDates.closeQuietly(owner.initClient);
                owner.initClient = null;
                owner.host.setAccessConfig(null);
                break;
            default:
                // An unknown code throws on the looper thread rather than being skipped.
                throw new IllegalArgumentException("unknown message: " + what);
        }
    }
}
