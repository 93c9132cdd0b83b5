/*
 * Click handler that only closes the positioning screen's in-progress dialog; it stops no task
 * itself.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Cancel button of the in-progress dialog.
 */
class CancelInProgressClickListener implements View.OnClickListener {
    final PositioningActivity activity;

    CancelInProgressClickListener(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideInProgressDialog();
    }
}
