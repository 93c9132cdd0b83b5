/*
 * Callbacks through which WebSocketClient reports socket and session events. isSessionReady is the
 * only query, and WebSocketClient drops outgoing positioning packets while it returns false.
 */
package com.alrirex.positioning.events;

import com.alrirex.communication.positioning_response$InitializationResponse;
import com.alrirex.core.SensorSnapshot;

/**
 * Events of the positioning socket, called on the socket's threads.
 */
public interface PositioningEvents {

    void onSslNegotiated();

    void onConnect();

    void onDisconnect();

    void onServiceInitializing();

    void onInitializationSuccessful(positioning_response$InitializationResponse response);

    void onInitializationFailed(String message);

    void onPositionSnapshot(SensorSnapshot snapshot);

    void onPositioningWarning(String message);

    void onPositioningError(int code, String message);

    /**
     * Also called for socket closes with a code other than normal, with that close code and
     * reason.
     */
    void onPositioningDisconnect(int code, String message);

    boolean isSessionReady();
}
