/*
 * Immutable pair of a calibration state and a progress fraction, built by the legacy calibration
 * listener and passed to onCalibrationStatus.
 */
package com.alrirex.core;

/**
 * Calibration state with its progress (0..1).
 */
public class CalibrationStatus {

    private final CalibrationState state;
    private final float progress;

    public CalibrationStatus(CalibrationState state, float progress) {
        this.state = state;
        this.progress = progress;
    }

    public CalibrationState getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }
}
