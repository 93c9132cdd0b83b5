/*
 * Reruns showDebugText on PositioningActivity from a posted Runnable, with no other effect on the
 * screen.
 */
package com.alrirex.mapcreator.main;

/**
 * Refreshes the debug text.
 */
class UpdateOverlayRunnable implements Runnable {
    final PositioningActivity activity;

    UpdateOverlayRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDebugText();
    }
}
