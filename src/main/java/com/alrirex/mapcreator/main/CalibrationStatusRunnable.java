/*
 * Copies one CalibrationStatus snapshot into the positioning screen's calibration fields and text,
 * then asks the screen to refresh its calibration icon and debug text.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.core.CalibrationStatus;

/**
 * Shows the background calibration progress; the icon stays while calibration runs.
 */
class CalibrationStatusRunnable implements Runnable {
    final PositioningActivity activity;
    final CalibrationStatus status;

    CalibrationStatusRunnable(PositioningActivity activity, CalibrationStatus status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        // Progress is treated as a fraction: 0.427 gives 42.7 here, and the text shows 42% because
        // the int cast truncates.
        activity.calibrationPercent = status.getProgress() * 100.0f;
        activity.lastCalibrationValue = status.getProgress();
        activity.lastCalibrationText = "BG calib: " + status.getState() + " " + (int) activity.calibrationPercent + "%";
        activity.showCalibIcon();
        activity.showDebugText();
    }
}
