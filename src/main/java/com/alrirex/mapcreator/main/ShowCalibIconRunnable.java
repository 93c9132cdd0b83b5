/*
 * Makes the red calibration progress image visible and records in calibIconShown that the icon is
 * now on screen.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Shows the calibration icon.
 */
class ShowCalibIconRunnable implements Runnable {
    final PositioningActivity activity;

    ShowCalibIconRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.bgCalibProgressRedImage).setVisibility(View.VISIBLE);
        activity.calibIconShown = true;
    }
}
