/*
 * Reports the outcome of a building delete request to BuildingInformationActivity. Both outcomes
 * first dismiss its progress dialog. Success logs and hands further UI work to a
 * BuildingDeletedRunnable, and failure shows an error message built from string resources.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;

class BuildingDeleteCallback implements CompletionListener {
    final BuildingInformationActivity activity;

    BuildingDeleteCallback(final BuildingInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.progressDialog.dismiss();
        Util.logDebug("BuildingInformationActivity", "building deleted");
        // The runnable gets this callback rather than the activity, so it reaches the activity
        // through the activity field, on the UI thread of activity.self.
        activity.self.runOnUiThread(new BuildingDeletedRunnable(this));
    }

    @Override
    public void onError(int code, String msg) {
        Util.logDebug("BuildingInformationActivity", "building not deleted, message = " + msg);
        activity.progressDialog.dismiss();
        // show error dialog
        activity.showMessage(activity.getString(R.string.dialog_title_building_info_delete_building_failed),
                activity.getString(R.string.dialog_message_building_info_delete_building_failed));
    }
}
