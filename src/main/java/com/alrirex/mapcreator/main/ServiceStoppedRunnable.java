/*
 * Runs on the UI thread when positioning stops, putting the screen back to ScreenState.DEFAULT
 * before it hides any progress dialog still shown.
 */
package com.alrirex.mapcreator.main;

/**
 * The positioning service stopped: back to the default state.
 */
class ServiceStoppedRunnable implements Runnable {
    final PositioningActivity activity;

    ServiceStoppedRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(ScreenState.DEFAULT);
        activity.hideInProgressDialog();
    }
}
