package com.alrirex.mapcreator.main;

/**
 * Sets the calibration dialog's message to the restart text; the calibration dialog fragment must
 * already exist.
 */
class ShowCalibrateRestartRunnable implements Runnable {

    final MappingActivity activity;

    ShowCalibrateRestartRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.calibrationDialogFragment.setMessage(activity.self.getString(R.string.calibrate_restart));
    }
}
