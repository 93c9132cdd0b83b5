/*
 * Completion handler for a level-creation request on the floorplan placement screen. Success goes
 * on to save the floor. Failure closes the progress dialog and reports the error.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;

class AddLevelCallback
    implements CompletionListener
{

    AddLevelCallback(FloorplanPlacementActivity activity, Floor floor)
    {
        this.activity = activity;
        this.floor = floor;
    }

    public void onComplete()
    {
        // When the placement was cancelled, success does nothing; otherwise saveFloorplan is the
        // next step.
        if(!activity.cancelled)
        {
            Util.logDebug("FloorplanPlacementActivity", "level added -> calling addFloorplan()");
            activity.saveFloorplan(floor);
        }
    }

    public void onError(int code, String message)
    {
        // The dialog is dismissed even after a cancel; only the message depends on the cancelled
        // flag.
        activity.progressDialog.dismiss();
        if(!activity.cancelled)
            activity.showMessage(activity.getString(R.string.dialog_message_new_floorplan_failed), activity.getString(R.string.dialog_title_new_floorplan_failed));
    }

    final FloorplanPlacementActivity activity;
    final Floor floor;
}
