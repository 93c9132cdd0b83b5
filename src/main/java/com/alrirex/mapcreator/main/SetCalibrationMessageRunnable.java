/*
 * Updates the text of MappingActivity's calibration dialog from a posted Runnable, using a message
 * captured when the runnable is built.
 */
package com.alrirex.mapcreator.main;

class SetCalibrationMessageRunnable implements Runnable {

    final MappingActivity activity;

    final String message;

    SetCalibrationMessageRunnable(MappingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // calibrationDialogFragment must be non-null when this runs, or it throws.
        activity.calibrationDialogFragment
                .setMessage(message);
    }
}
