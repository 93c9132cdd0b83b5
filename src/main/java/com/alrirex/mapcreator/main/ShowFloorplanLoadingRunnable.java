/*
 * Lets a caller post the loading dialog call instead of making it directly; the runnable holds
 * only the activity reference.
 */
package com.alrirex.mapcreator.main;

/**
 * Shows the floor plan loading dialog on the UI thread.
 */
class ShowFloorplanLoadingRunnable implements Runnable {
    final PositioningActivity activity;

    ShowFloorplanLoadingRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFloorplanLoadingDialog();
    }
}
