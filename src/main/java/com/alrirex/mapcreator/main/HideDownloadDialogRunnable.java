/*
 * Wraps a single call to the positioning screen's hideFloorplanLoadingDialog; it keeps only the
 * activity reference.
 */
package com.alrirex.mapcreator.main;

/**
 * Hides the floor plan loading dialog on the UI thread.
 */
class HideDownloadDialogRunnable implements Runnable {
    final PositioningActivity activity;

    HideDownloadDialogRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideFloorplanLoadingDialog();
    }
}
