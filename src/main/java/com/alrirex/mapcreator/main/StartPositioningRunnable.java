/*
 * Marks positioning active and puts the map view into positioning mode before it shows the walk
 * view and updates the layout; ServiceInitializedRunnable later hides that walk view.
 */
package com.alrirex.mapcreator.main;

/**
 * UI part of starting positioning: the view follows positions and the walk view is shown until the session is initialized.
 */
class StartPositioningRunnable implements Runnable {
    final PositioningActivity activity;

    StartPositioningRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.positioningActive = true;
        activity.indoorMapView.setPositioning(true);
        activity.showWalkView();
        activity.updateLayout();
    }
}
