/*
 * Runs the same two status refreshes as ServiceUpdateRunnable, but leaves the map marker where it
 * is.
 */
package com.alrirex.mapcreator.main;

/**
 * Refreshes the connection indicator and the debug text.
 */
class UpdateStatusRunnable implements Runnable {
    final PositioningActivity activity;

    UpdateStatusRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateConnectionIndicator();
        activity.showDebugText();
    }
}
