/*
 * Hides the progress dialogs, drops the map view's backend segments by setting them to null, and
 * refreshes the options menu.
 */
package com.alrirex.mapcreator.main;

class ClearSegmentsTask implements Runnable {

    final MappingActivity activity;

    ClearSegmentsTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        activity.hideProgressDialogs();
        activity.indoorMapView.setBackendSegments(null);
        activity.self.invalidateOptionsMenu();
    }

}
