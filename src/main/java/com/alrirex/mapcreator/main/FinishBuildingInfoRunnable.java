/*
 * Finishes the building information activity when run, logging the step first.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

/**
 * Close activity.
 */
class FinishBuildingInfoRunnable implements Runnable {

    final BuildingInformationActivity activity;

    FinishBuildingInfoRunnable(BuildingInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Util.logDebug("BuildingInformationActivity", "onKeyDown(): finish self.");
        // Finishes through the activity's self reference.
        activity.self.finish();
    }
}
