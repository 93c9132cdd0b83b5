/*
 * Session states, in the order a normal start walks through them.
 */
package com.alrirex.internal;

public enum PositioningState {
    STOPPED,
    CONNECTING,
    CONNECTED,
    SESSION_INITIALIZING,
    SESSION_INITIALIZED,
    WAITING_FOR_FIX,
    POSITIONING
}
