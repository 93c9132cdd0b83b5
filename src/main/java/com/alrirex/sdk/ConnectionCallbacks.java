/*
 * Reports the engine's lifecycle to a client: errors with a code, message and extras bundle,
 * service state changes, and positioning state codes.
 */
package com.alrirex.sdk;

import android.os.Bundle;

/**
 * Engine state sink.
 */
public interface ConnectionCallbacks {

    void onError(int code, String message, Bundle extras);

    /** 0 stopped, 1 stopping, 2 initializing, 3 initialized. */
    void onServiceStateChanged(int state);

    /** Codes 0, 10, 30, 40, 50, 70; details is never null. */
    void onPositioningStateChanged(int code, Bundle details);
}
