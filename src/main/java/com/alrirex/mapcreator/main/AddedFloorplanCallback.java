/*
 * Completion handler for saving a floorplan. Both outcomes close the progress dialog. Success logs
 * the floor's id and hands the floor to onFloorplanSaved, and failure shows the
 * new-floorplan-failed message.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;

class AddedFloorplanCallback
    implements CompletionListener
{

    AddedFloorplanCallback(FloorplanPlacementActivity activity, Floor floor)
    {
        this.activity = activity;
        this.floor = floor;
    }

    public void onComplete()
    {
        activity.progressDialog.dismiss();
        Util.logDebug("FloorplanPlacementActivity", (new StringBuilder()).append("Floorplan added. Id = ").append(floor.getId()).toString());
        activity.onFloorplanSaved(floor);
    }

    /**
     * Unlike AddLevelCallback, this error path shows the message whether or not the activity's
     * cancelled flag is set.
     */
    public void onError(int code, String message)
    {
        activity.progressDialog.dismiss();
        activity.showMessage(activity.getString(R.string.dialog_message_new_floorplan_failed), activity.getString(R.string.dialog_title_new_floorplan_failed));
    }

    final FloorplanPlacementActivity activity;
    final Floor floor;
}
