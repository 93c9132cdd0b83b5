/*
 * Flips the positioning screen's autoRotate flag on each click. Switching it off also sets the
 * rotation target to 0, which turns the map back to north up.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Toggles following the position with the map turned to the heading; turning it off turns the map back north up.
 */
class NaviClickListener implements View.OnClickListener {
    final PositioningActivity activity;

    NaviClickListener(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoRotate = !activity.autoRotate;
        if (!activity.autoRotate) {
            activity.setRotationTarget(0.0f);
        }
    }
}
