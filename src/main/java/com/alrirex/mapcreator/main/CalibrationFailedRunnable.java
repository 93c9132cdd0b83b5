/*
 * Cancels the running calibration, then shows a dialog saying calibration failed and mapping is
 * not allowed.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.core.AlriRexException;
import com.alrirex.mapcreator.controller.AppFlags;

/**
 * Helper Runnable for showing calibration failed message.
 */
class CalibrationFailedRunnable implements Runnable {

    final MappingActivity activity;

    CalibrationFailedRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.cancelCalibration();
        } catch (AlriRexException iae) {
            // A failed cancel is printed only in debug builds, and the failure message is still
            // shown.
            if (AppFlags.debugEnabled) {
                iae.printStackTrace();
            }
        }
        final String message = activity.getString(R.string.calibration_failed_mapping_not_allowed);

        activity.showMessageDialog(message, null, null);

    }
}
