/*
 * Handles one level's floor plan fetch: each fetched floor gets its level and joins the activity's
 * collected floor plans, then the level index advances and the next level is requested. A failure
 * cancels all floor plan tasks and shows the error unless a dialog is already up.
 */
package com.alrirex.mapcreator.main;

import java.util.List;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;

class NextLevelCallback implements CompletionListener {
  final WorldMapActivity activity;

  final List floorplans;

  final Level level;

  NextLevelCallback(WorldMapActivity activity, List floorplans, Level level) {
    this.activity = activity;
    this.floorplans = floorplans;
    this.level = level;
  }

  @Override public void onComplete() {
    Util.logDebug("WorldMapActivity",
                  "fetchFloorplansForNextLevel() -> mRestClient.fetchFloorplans() onRequestComplete");
    activity.pendingTasks.remove(this);

    // A cancelled run stops here, so neither results nor the index advance are applied.
    if (activity.floorplansCancelled)
      return;

    // A null list or null entries are skipped but the index still advances, so an empty level does
    // not stall the chain.
    if (floorplans != null)
      for (int i = 0; i < floorplans.size(); i++) {
        Floor floor = (Floor) floorplans.get(i);
        if (floor != null) {
          floor.setLevel(level);
          activity.floorplans.add(floor);
        }
      }

    activity.levelIndex++;
    activity.fetchNextFloorplan();
  }

  @Override public void onError(int status, String msg) {
    Util.logDebug("WorldMapActivity",
                  "fetchFloorplansForNextLevel() -> mRestClient.fetchFloorplans()  onRequestFailed");

    activity.pendingTasks.remove(this);
    activity.cancelFloorplanTasks();
    if (activity.pendingDialog == null || !activity.pendingDialog.isShowing())
      activity.runOnUiThread(new NextLevelErrorRunnable(this, msg));
  }
}
