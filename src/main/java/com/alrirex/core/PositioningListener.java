/*
 * Callbacks the app receives from positioning: calibration status and readiness, session lifecycle
 * from initializing through stopped, position snapshots, errors by code, and the outcome of a
 * cellular route change.
 */
package com.alrirex.core;

/**
 * Listener of the app-facing positioning API.
 */
public interface PositioningListener {

    /** Calibration is ready. */
    void onCalibrationReady();

    void onCalibrationStatus(CalibrationStatus status);

    /** A position update. */
    void onServiceUpdate(SensorSnapshot snapshot);

    void onError(int errorCode, String message);

    /** The session is initializing. */
    void onServiceInitializing();

    /** The session is initialized. */
    void onServiceInitialized();

    /** The service stopped. */
    void onServiceStopped();

    /** Result of a cellular route change. */
    void onNetworkChangeComplete(boolean success);
}
