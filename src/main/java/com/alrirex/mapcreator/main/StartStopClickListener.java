/*
 * A click on the attached view toggles positioning through toggleStartStopPositioning, whatever
 * view is passed.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Start/stop positioning area.
 */
class StartStopClickListener implements View.OnClickListener {
    final PositioningActivity activity;

    StartStopClickListener(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleStartStopPositioning();
    }
}
