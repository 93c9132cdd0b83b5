/*
 * Hides the red background calibration image and clears calibIconShown, so the flag matches what
 * is on screen.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Hides the calibration icon.
 */
class HideCalibIconRunnable implements Runnable {
    final PositioningActivity activity;

    HideCalibIconRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.bgCalibProgressRedImage).setVisibility(View.INVISIBLE);
        activity.calibIconShown = false;
    }
}
