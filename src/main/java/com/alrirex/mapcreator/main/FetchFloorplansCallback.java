/*
 * Completion handler for fetching one level's floorplans while the building screen loads its
 * levels one after another. On success it tags each fetched floor with its level, appends it to
 * the activity's floorplans and moves on to the next level. On failure it ends the loading state,
 * closes the progress dialog and shows the message.
 */
package com.alrirex.mapcreator.main;

import java.util.List;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;

class FetchFloorplansCallback
    implements CompletionListener
{

    FetchFloorplansCallback(BuildingInformationActivity activity, List floorplans, Level level)
    {
        this.activity = activity;
        this.floorplans = floorplans;
        this.level = level;
    }

    public void onComplete()
    {
        Util.logDebug("BuildingInformationActivity", "updateFloorplanList() -> fetchFloorplans() onRequestComplete");
        // Both outcomes first drop this request from requestTasks, so the activity stops
        // tracking it whether it succeeds or fails.
        activity.requestTasks.remove(this);
        // The list passed in may be null; then no floors are added, but loading still moves on to
        // the next level.
        if(floorplans != null)
        {
            for(int i = 0; i < floorplans.size(); i++)
            {
                Floor floor = (Floor)floorplans.get(i);
                // Null entries are skipped, so the activity's list never receives a null floor
                // from here.
                if(floor != null)
                {
                    // Setting the level here lets FloorplanComparator order these floors by level
                    // number.
                    floor.setLevel(level);
                    activity.floorplans.add(floor);
                }
            }

        }
        // Only success advances to the next level, and levelIndex rises before loadNextLevel runs.
        activity.levelIndex++;
        activity.loadNextLevel();
    }

    public void onError(int code, String message)
    {
        Util.logDebug("BuildingInformationActivity", "updateFloorplanList() -> fetchFloorplans()  onRequestFailed");
        activity.requestTasks.remove(this);
        // An error stops the chain: levelIndex is left unchanged and loadNextLevel is not called,
        // so no later level is fetched.
        activity.progressDialog.dismiss();
        activity.loading = false;
        activity.showMessage(null, message);
    }

    final BuildingInformationActivity activity;
    final List floorplans;
    final Level level;
}
