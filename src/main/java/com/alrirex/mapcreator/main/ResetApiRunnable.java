/*
 * Refreshes the positioning screen's layout, then shows or hides the calibration icon depending on
 * isBgCalibrationReady. The icon state is set after the layout update.
 */
package com.alrirex.mapcreator.main;

/**
 * Shows the calibration icon while the new SDK instance is not calibrated.
 */
class ResetApiRunnable implements Runnable {
    final PositioningActivity activity;

    ResetApiRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateLayout();
        if (activity.isBgCalibrationReady()) {
            activity.hideCalibIcon();
        } else {
            activity.showCalibIcon();
        }
    }
}
