/*
 * Click handler that stops the floor plan download, closes its loading dialog and ends the
 * positioning screen.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Cancel on the floor plan loading dialog: stops the download and leaves the screen.
 */
class CancelDownloadClickListener implements View.OnClickListener {
    final PositioningActivity activity;

    CancelDownloadClickListener(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // cancel(true) may also interrupt the background thread if the download is already
        // running.
        activity.floorplanDownloadTask.cancel(true);
        activity.hideFloorplanLoadingDialog();
        activity.finish();
    }
}
