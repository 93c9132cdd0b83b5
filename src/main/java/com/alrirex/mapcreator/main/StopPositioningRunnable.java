/*
 * Posts stopPositioning(true) as a Runnable; it carries only the activity reference.
 */
package com.alrirex.mapcreator.main;

/**
 * Stops positioning on the UI thread.
 */
class StopPositioningRunnable implements Runnable {
    final PositioningActivity activity;

    StopPositioningRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopPositioning(true);
    }
}
