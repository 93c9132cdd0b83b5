/*
 * Runs on the UI thread once the session is initialized: it removes the walk view and the progress
 * dialog, then recomputes the layout for the new state.
 */
package com.alrirex.mapcreator.main;

/**
 * The positioning session is initialized: the walk view goes away.
 */
class ServiceInitializedRunnable implements Runnable {
    final PositioningActivity activity;

    ServiceInitializedRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideWalkView();
        activity.hideInProgressDialog();
        activity.updateLayout();
    }
}
