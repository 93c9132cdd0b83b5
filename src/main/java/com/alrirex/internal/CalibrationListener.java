package com.alrirex.internal;

/**
 * Calibration result callback.
 */
public interface CalibrationListener {

    /**
     * Reported once a calibration of the given reason ends with a bias estimate.
     */
    void onCalibrationFinished(int reason, double[] bias);

    void onCalibrationOngoing(int reason, double progress);

    void onCalibrationFailed(int reason);
}
