/*
 * Hides the map-generating image and clears floorplanStatusChecked in one UI-thread step, so the
 * indicator and the flag change together.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Hides the generating indicator, so the next status check starts afresh.
 */
class ClearStatusRunnable implements Runnable {
    final PositioningActivity activity;

    ClearStatusRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.generatingImage.setVisibility(View.INVISIBLE);
        activity.floorplanStatusChecked = false;
    }
}
