package com.alrirex.core;

/**
 * Listener of the app-facing positioning API.
 */
public interface PositioningListener {

    /** Calibration is ready. */
    void onReset();

    void onCalibrationStatus2(CalibrationStatus status);

    /** A position update. */
    void onSnapshot(SensorSnapshot snapshot);

    void onError(int errorCode, String message);

    /** The session is initializing. */
    void onPositioningStarted();

    /** The session is initialized. */
    void onPositioningStopped();

    /** The service stopped. */
    void onCalibrationFinished();

    /** Result of a cellular route change. */
    void onActiveChanged(boolean success);
}
