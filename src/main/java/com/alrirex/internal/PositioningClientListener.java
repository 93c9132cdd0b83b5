/*
 * Callbacks through which a positioning client reports connection changes, session setup progress
 * and position updates to its listener.
 */
package com.alrirex.internal;

import com.alrirex.sdk.Position;

/**
 * Get notifications about positioning states.
 */
public interface PositioningClientListener {

    public void onConnected();

    public void onDisconnected(int errorCode, String errorMessage);

    public void onPosition(Position positionUpdate);

    public void onSessionInitializing();

    public void onSessionInitialized();
}
