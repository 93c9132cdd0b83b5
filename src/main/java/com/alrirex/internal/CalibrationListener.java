package com.alrirex.internal;

/**
 * Calibration result callback.
 */
public interface CalibrationListener {

    /**
     * Reported once a calibration of the given type ends with a bias estimate.
     */
    void onCalibrationFinished(int type, double[] bias);

    void onCalibrationOngoing(int type, double progress);

    void onCalibrationFailed(int type);
}
