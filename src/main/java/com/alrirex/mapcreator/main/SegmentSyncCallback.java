/*
 * Receives the outcome of a backend segment download. When segments arrive, they are handed to the
 * activity on the UI thread through SegmentSyncRunnable. An empty list is delivered directly; the
 * waiting and upload flags are cleared, and map status may be requested. On error the waiting flag
 * is cleared, an event is logged, progress dialogs are hidden and a retry dialog is offered.
 */
package com.alrirex.mapcreator.main;

import java.util.List;
import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;

class SegmentSyncCallback implements CompletionListener {

    final MappingActivity activity;
    /**
     * The list is read only when onComplete runs, not at construction.
     */
    final List segments;

    SegmentSyncCallback(MappingActivity activity, final List segments) {
        this.activity = activity;
        this.segments = segments;
    }

    @Override
    public void onComplete() {

        Util.logDebug("MappingActivity", "fireBackendSegmentSynch(): got segments = " + segments);

        if (segments.size() > 0) {
            activity.runOnUiThread(new SegmentSyncRunnable(this));
        } else {
            Util.logDebug("MappingActivity", "RestClient.onRequestComplete() : protobuf measurement == NULL");
            // The empty case calls onSegmentsLoaded on the calling thread, not through
            // runOnUiThread.
            activity.onSegmentsLoaded(segments);

            activity.waitingSync = false;
            activity.uploadPending = false;

            // The map status is requested only while status results are followed.
            if (activity.followingStatus) {
                activity.generatingMap = true;
                activity.requestMapStatus();
            }
        }
        // Refreshed in both branches so the menu matches the updated flags.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onError(int errorCode, String message) {
        Util.logDebug("MappingActivity", "onRequestFailed() : requestType == Request.GET && url.contains(MEASUREMENTS)");
        activity.waitingSync = false;
        Util.logEvent(5, "MEASUREMENT_LOADING_FAILED", RestClient.class, "onRequestFailed.");
        activity.hideProgressDialogs();
        Util.logDebug("TESTI", "downloadBESegments onRequestFailed() calling showRetrySyncDialog");
        activity.showRetrySyncDialog();
    }
}
