package com.alrirex.mapcreator.main;

/**
 * Sets the calibration dialog's message to the waiting text; the calibration dialog fragment must
 * already exist.
 */
class ShowCalibrateWaitingRunnable implements Runnable {

    final MappingActivity activity;

    ShowCalibrateWaitingRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.calibrationDialogFragment.setMessage(activity.self.getString(R.string.calibrate_waiting_android));
    }
}
