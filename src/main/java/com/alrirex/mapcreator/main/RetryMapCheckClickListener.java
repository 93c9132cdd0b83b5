/*
 * Handles both buttons of the map check retry dialog; the retry flag given at construction picks
 * the action. Either button cancels the dialog. Retry then shows the progress dialog and requests
 * the floor plan status again.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

/**
 * Buttons of the map check retry dialog: Retry checks the floor plan status again.
 */
class RetryMapCheckClickListener implements View.OnClickListener {
    final PositioningActivity activity;
    final Dialog dialog;
    final boolean retry;

    RetryMapCheckClickListener(PositioningActivity activity, Dialog dialog, boolean retry) {
        this.activity = activity;
        this.dialog = dialog;
        this.retry = retry;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (retry) {
            // Setting retryCount back to 0 starts the new round of checks from its first attempt.
            activity.retryCount = 0;
            activity.showInProgressDialog(activity.getString(R.string.positioning_map_check_progress), false);
            activity.requestFloorplanStatus();
        }
    }
}
