/*
 * Handles the end of the level fetch: with no levels it stops waiting and shows the floor plan
 * dialog, otherwise it records the level count and starts fetching floor plans level by level. On
 * failure it cancels pending work, reloads the visible buildings and shows the error.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;

class FloorplansCallback implements CompletionListener {
  final WorldMapActivity activity;

  FloorplansCallback(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public void onComplete() {
    Util.logDebug("WorldMapActivity",
                  "fetchAllFloorplans() -> fetchLevels()  onRequestComplete");
    // Removed first, so the pending list stays accurate even when the run was cancelled.
    activity.pendingTasks.remove(this);

    if (activity.floorplansCancelled)
      return;

    if (activity.levels == null || activity.levels.size() == 0) {
      activity.setAwaitingData(false);
      activity.runOnUiThread(new ShowFloorplansRunnable(this));
    } else if (activity.levels != null) {
      activity.levelCount = activity.levels.size();
      activity.fetchNextFloorplan();
    }
  }

  @Override public void onError(int status, String msg) {
    Util.logDebug("WorldMapActivity",
                  "fetchAllFloorplans() -> fetchLevels()  onRequestFailed");
    activity.fetchingBuildings = false;

    // cancel all pending tasks, show error
    activity.pendingTasks.remove(this);
    activity.cancelFloorplanTasks();
    activity.runOnUiThread(new ReloadRunnable(this));
    // The error dialog is skipped while another dialog is still showing.
    if (activity.pendingDialog == null || !activity.pendingDialog.isShowing()) {
      activity.runOnUiThread(new ShowErrorRunnable(this, msg));
    }
  }
}
