package com.alrirex.mapcreator.main;

import java.util.List;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.BuildingLevel;
import com.alrirex.mapcreator.model.Floor;

class FetchFloorplansCallback
    implements CompletionListener
{

    FetchFloorplansCallback(BuildingInformationActivity buildinginformationactivity, List list, BuildingLevel buildinglevel)
    {
        activity = buildinginformationactivity;
        floorplans = list;
        building = buildinglevel;
    }

    public void onComplete()
    {
        Util.logDebug("BuildingInformationActivity", "updateFloorplanList() -> fetchFloorplans() onRequestComplete");
        // Both outcomes first drop this request from pendingRequests, so the activity stops
        // tracking it whether it succeeds or fails.
        activity.pendingRequests.remove(this);
        // A null list adds nothing but still counts as a fetched level below.
        if(floorplans != null)
        {
            for(int i = 0; i < floorplans.size(); i++)
            {
                Floor floor = (Floor)floorplans.get(i);
                // Null entries are skipped; every kept floor is tagged with the level it was
                // fetched for.
                if(floor != null)
                {
                    floor.setLevel(building);
                    activity.floorplans.add(floor);
                }
            }

        }
        // Only success raises the count, and it rises before onFloorplansFetched runs.
        activity.fetchedLevelCount++;
        activity.onFloorplansFetched();
    }

    public void onError(int i, String s)
    {
        Util.logDebug("BuildingInformationActivity", "updateFloorplanList() -> fetchFloorplans()  onRequestFailed");
        activity.pendingRequests.remove(this);
        activity.progressDialog.dismiss();
        activity.updatingFloorplans = false;
        // At most one error dialog is shown, so several failing levels do not stack dialogs.
        if(activity.errorDialog == null || !activity.errorDialog.isShowing())
            activity.showErrorDialog(null, s);
    }

    final BuildingInformationActivity activity;
    final List floorplans;
    final BuildingLevel building;
}
