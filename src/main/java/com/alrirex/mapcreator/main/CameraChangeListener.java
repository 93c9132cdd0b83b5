/*
 * Keeps the placement screen's scale label in step with the map by refreshing it on every camera
 * change.
 */
package com.alrirex.mapcreator.main;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener
    implements GoogleMap.OnCameraChangeListener
{

    CameraChangeListener(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    public void onCameraChange(CameraPosition position)
    {
        activity.updateScaleLabel();
    }

    final FloorplanPlacementActivity activity;
}
