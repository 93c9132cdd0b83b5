/*
 * Carries one position result onto the UI thread. run() narrows the doubles to floats for the map
 * marker and takes the uncertainty from the snapshot, then refreshes the connection indicator and
 * the debug text.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.core.SensorSnapshot;

/**
 * Moves the marker to a new position: pixel position, heading in degrees and the uncertainty
 * radius in meters.
 */
class ServiceUpdateRunnable implements Runnable {
    final PositioningActivity activity;
    final double x;
    final double y;
    final double dir;
    /**
     * Must be non-null, because run() reads its uncertainty.
     */
    final SensorSnapshot snapshot;

    ServiceUpdateRunnable(PositioningActivity activity, double x, double y, double dir, SensorSnapshot snapshot) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.dir = dir;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        activity.indoorMapView.updatePosition((float) x, (float) y, (float) dir, (float) snapshot.getUncertainty());
        activity.updateConnectionIndicator();
        activity.showDebugText();
    }
}
