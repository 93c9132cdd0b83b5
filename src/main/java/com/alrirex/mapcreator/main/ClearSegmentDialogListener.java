/*
 * Handles a dialog button by clearing the map view's selected segment and then cancelling the
 * dialog.
 */
package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

/** Clear selected segment button. */
class ClearSegmentDialogListener implements DialogInterface.OnClickListener {

    final MappingActivity activity;

    ClearSegmentDialogListener(MappingActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialog, final int id) {
        activity.indoorMapView.setSelectedSegment(null);
        // Cancel rather than dismiss, so any cancel listener on the dialog also runs.
        dialog.cancel();
    }
}
