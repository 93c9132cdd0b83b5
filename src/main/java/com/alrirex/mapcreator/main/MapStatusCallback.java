package com.alrirex.mapcreator.main;

import android.util.Log;

import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.MapStatus;

/**
 * Listener for map generation status requests. isMapGenerating means still generating,
 * isLatestGenerationSuccessful counts as success (ok), and isMapAvailable as available.
 */
class MapStatusCallback implements CompletionListener {
    final MappingActivity activity;
    final MapStatus mapStatus;

    MapStatusCallback(final MappingActivity activity, final MapStatus mapStatus) {
        this.activity = activity;
        this.mapStatus = mapStatus;
    }

    @Override
    public void onComplete() {
        // Results arriving after the activity began finishing are dropped, so no UI is touched.
        if (activity.isFinishing()) {
            Log.d("MappingActivity", "request completed but activity already finishing");
            return;
        }
        // Ignored unless a generation is in progress. The done branch below clears generatingMap.
        if (!activity.generatingMap) {
            return;
        }

        boolean active = mapStatus.isMapGenerating();
        boolean ok = mapStatus.isLatestGenerationSuccessful();
        boolean available = mapStatus.isMapAvailable();
        if (active) {
            // still generating
            Util.logDebug("MappingActivity", "pollMapStatus() onRequestComplete() : still generating the map...");
            // A further round is scheduled only while followingStatus is set. Otherwise nothing
            // more happens for this result.
            if (activity.followingStatus) {
                activity.runOnUiThread(new ShowProgressOnCompleteRunnable(this));
            }
        } else {
            Util.logDebug("MappingActivity", "pollMapStatus() onRequestComplete() : generation done. ok = " + ok + " available = " + available);

            // stop polling
            if (activity.backendPollTimer != null) {
                // The poll timer is stopped, when one exists, before the UI is updated.
                activity.backendPollTimer.cancel();
            }
            activity.runOnUiThread(new HideProgressRunnable(this));
            activity.indoorMapView.setModified(false);
            try {
                // Success is reported only for a user-triggered poll (generationRequested). Failure is
                // reported only when the map is not ok but available. Not ok and unavailable shows
                // no dialog.
                if (activity.generationRequested || activity.followingStatus) {
                    // show dialog for success or error
                    if (ok && activity.generationRequested) {
                        activity.showMessageDialog(null,
                                activity.getResources().getString(R.string.dialog_title_mapping_generated),
                                null);
                    } else if (!ok && available) {
                        activity.showMessageDialog(activity.getResources().getString(R.string.dialog_message_mapping_generation_failed) + "\r\n\r\n" + activity.selectedFloorplan.getStatusMessage(),
                                activity.getResources().getString(R.string.dialog_title_mapping_generation_failed),
                                null);
                    }
                }
                // If a dialog call throws, this reset is skipped. The exception is printed only
                // when debugging is enabled.
                activity.followingStatus = false;
            } catch (Exception e) {
                if (AppFlags.debugEnabled) {
                    e.printStackTrace();
                }
            }

            // Flags are reset whatever the dialog outcome, then the menu is rebuilt to match.
            activity.generatingMap = false;
            activity.generationRequested = false;
            activity.self.invalidateOptionsMenu();
        }
    }

    @Override
    public void onError(int errcode, String msg) {
        if (activity.followingStatus) {
            activity.runOnUiThread(new ShowProgressOnErrorRunnable(this));
        }
    }
}
