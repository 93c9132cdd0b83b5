/*
 * Wraps MappingActivity.onCalibrationDone in a Runnable, so the call can be posted or scheduled
 * instead of being made directly.
 */
package com.alrirex.mapcreator.main;

/**
 * Runs when the phone has lain still for the whole calibration time.
 */
class CalibrationDoneRunnable implements Runnable {
    final MappingActivity activity;

    CalibrationDoneRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCalibrationDone();
    }
}
