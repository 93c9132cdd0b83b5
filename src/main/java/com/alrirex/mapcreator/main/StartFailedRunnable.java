/*
 * Reports on the UI thread that positioning could not start, with a fixed English message under
 * the error title, then stops positioning. Unlike ServiceFailureRunnable, it leaves
 * failureReported unchanged.
 */
package com.alrirex.mapcreator.main;

/**
 * The SDK refused to start positioning.
 */
class StartFailedRunnable implements Runnable {
    final PositioningActivity activity;

    StartFailedRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInformationDialog(activity.getString(R.string.dialog_title_positioning_error),
                "Positioning could not be started.");
        activity.stopPositioning(true);
    }
}
