/*
 * Applies positioning client callbacks to the manager's state and continues a pending start
 * request. Each step checks positioningRequest, so a connect or session setup without a request
 * stops at that step. It also records connect and first-fix times as histogram events and reports
 * numeric state codes to the host.
 */
package com.alrirex.internal;

import com.alrirex.internal.events.Event;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.StopWatch;
import com.alrirex.sdk.Position;

class PositioningStateListener implements PositioningClientListener {

    final PositioningManager owner;

    PositioningStateListener(PositioningManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected() {
        // A duplicate or late onConnected, for example after a stop, is ignored so it cannot
        // revive the state.
        if (owner.state != PositioningState.CONNECTING) {
            Logger.warn(PositioningManager.TAG, "got onConnected() but current state is: %s, ignored", owner.state);
            return;
        }
        owner.state = PositioningState.CONNECTED;
        // No event is added when stop returns no clock.
        StopWatch clock = owner.host.getStopwatch().stop("positioning.websocket.connected");
        if (clock != null) {
            Event event = Event.createHistogram("positioning.websocket.connected", clock.getElapsedMillis());
            owner.host.addEvent(event);
        }
        owner.host.notifyPositioningState(30);
        // Without a stored request the connection stays CONNECTED until startPositioningInternal
        // calls startSessionInternal.
        if (owner.positioningRequest != null) { // if user already requested positioning
            owner.startSessionInternal();
        }
    }

    @Override
    public void onDisconnected(final int errorCode, final String message) {
        Logger.debug(PositioningManager.TAG, "PositioningClientListener.onDisconnected, errorCode: %d, cause: %s, mState: %s", errorCode, message, owner.state);
        owner.sensorReadingManager.stopPositioning();
        owner.state = PositioningState.STOPPED;
        owner.positioningRequest = null;
        owner.positionListener = null;
        if (errorCode != 0) {
            owner.host.notifyError(2001, message, null);
        }
        owner.host.notifyPositioningState(0);
    }

    @Override
    public void onPosition(final Position positionUpdate) {
        if (owner.state == PositioningState.WAITING_FOR_FIX) {
            owner.state = PositioningState.POSITIONING;
            StopWatch clock = owner.host.getStopwatch().stop("positioning.first-fix");
            if (clock != null) {
                Event event = Event.createHistogram("positioning.first-fix", clock.getElapsedMillis());
                owner.host.addEvent(event);
            }
            owner.host.notifyPositioningState(70);
        }
        if (owner.state == PositioningState.POSITIONING) {
            owner.dispatchPosition(positionUpdate);
        } else {
            Logger.warn(PositioningManager.TAG, "positioning update received but state is %s", owner.state.toString());
        }
    }

    @Override
    public void onSessionInitialized() {
        Logger.debug(PositioningManager.TAG, "PositioningClientListener.onSessionInitialized");
        owner.state = PositioningState.SESSION_INITIALIZED;
        owner.host.notifyPositioningState(50);
        if (owner.positioningRequest != null) { // if user already requested positioning
            owner.startPositioningIfReady();
        }
    }

    @Override
    public void onSessionInitializing() {
        Logger.debug(PositioningManager.TAG, "PositioningClientListener.onSessionInitializing");
        // no-op
    }
}
