/*
 * Receives calibration events for a given type: state changes, failures, and progress values while
 * a calibration runs.
 */
package com.alrirex.sdk;

/**
 * Calibration listener; type 0 is background, 1 forced calibration.
 */
public interface CalibrationCallback {

    /** State 1 started, 2 finished. */
    void onCalibrationState(int type, int state);

    /** Calibration failed. */
    void onCalibrationFailed(int type);

    void onCalibrationProgress(int type, float progress);
}
