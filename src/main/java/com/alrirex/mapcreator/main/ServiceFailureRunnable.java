/*
 * Runs on the UI thread to report a positioning failure: it flags the failure on the activity,
 * shows the message and its code under the error title, then stops positioning.
 */
package com.alrirex.mapcreator.main;

/**
 * Shows an SDK failure and stops positioning.
 */
class ServiceFailureRunnable implements Runnable {
    final PositioningActivity activity;
    final String message;
    final int code;

    ServiceFailureRunnable(PositioningActivity activity, String message, int code) {
        this.activity = activity;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        activity.failureReported = true;
        // The body reads the message, then the code in parentheses; e.g. message "Timeout" with
        // code 3 shows "Timeout (3)".
        activity.showInformationDialog(activity.getString(R.string.dialog_title_positioning_error),
                message + " (" + code + ")");
        activity.stopPositioning(true);
    }
}
