/*
 * Deletes every segment of the selected building, level and floorplan through AppController and
 * removes each one from the map view. It then empties the view's recorded and backend segment
 * lists, clears the selection and marks the map and view dirty.
 */
package com.alrirex.mapcreator.main;

import java.util.List;

import com.alrirex.mapcreator.controller.AppController;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Segment;

class ClearMeasurementsTask implements Runnable {


    final MappingActivity activity;

    ClearMeasurementsTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgressDialogs();
        Util.logDebug("MappingActivity", "informAllMeasurementsDeletedFromBackend called.");
        // currentBuilding, currentLevel and selectedFloorplan must all be set, since getId is
        // called on each.
        List<Segment> segments = AppController.getSegments(activity.currentBuilding.getId(),
                activity.currentLevel.getId(), activity.selectedFloorplan.getId());
        for (Segment s : segments) {
            // Each segment is deleted through AppController before it leaves the view, so if
            // deletion throws, that segment is still drawn.
            AppController.deleteSegment(s.id);
            activity.indoorMapView.removeSegment(s);
        }
        activity.indoorMapView.getRecordedSegments().clear();
        activity.indoorMapView.getBackendSegments().clear();
        activity.indoorMapView.setSelectedSegment(null);
        activity.indoorMapView.setModified(true);
        activity.hideProgressDialogs();
        activity.markMapDirty();
        activity.markViewDirty();
        activity.invalidateOptionsMenu();
        activity.markMapDirty();
        activity.markViewDirty();
    }

}
