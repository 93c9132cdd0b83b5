/*
 * Ends a recording step: resets touch handling to default, adds the pending selected point to the
 * segment if one is waiting, then clears the pending flag.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.Util;

class StopRecordingRunnable implements Runnable {
    final MappingActivity activity;

    StopRecordingRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Touch state is reset before the pending selected point is added to the segment.
            activity.handleTouchStateChange(TouchState.DEFAULT);
            if (activity.selectedPointPending) {

                activity.onAddSegmentPointClick();
            }
            activity.selectedPointPending = false;

        } catch (Exception ex) {
            Util.logException(ex);
            if (AppFlags.debugEnabled) {
                ex.printStackTrace();
            }
        }
    }
}
