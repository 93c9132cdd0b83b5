/*
 * Opens the map view for the floorplan whose list row was tapped.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.AdapterView;

import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;

class BuildingItemClickListener
    implements AdapterView.OnItemClickListener
{

    BuildingItemClickListener(BuildingInformationActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Util.logDebug("BuildingInformationActivity", (new StringBuilder()).append("onItemClick: position = ").append(position).toString());
        // position comes from the list view, so this lookup assumes activity.floorplans lines up
        // with the adapter's rows.
        activity.showMapView((Floor)activity.floorplans.get(position));
    }

    final BuildingInformationActivity activity;
}
