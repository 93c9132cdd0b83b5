/*
 * Calibration state values; ONGOING is the only one defined.
 */
package com.alrirex.core;

public enum CalibrationState {
    ONGOING
}
