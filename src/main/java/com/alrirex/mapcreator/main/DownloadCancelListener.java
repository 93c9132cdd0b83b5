/*
 * Handles the cancel button of the dialog built by ShowDownloadDialogRunnable. It marks the
 * download as cancelled, stops any running sync task, clears the waiting flag, refreshes the
 * options menu and hides progress dialogs.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import com.alrirex.mapcreator.controller.Util;

class DownloadCancelListener implements View.OnClickListener {

    final ShowDownloadDialogRunnable owner;

    DownloadCancelListener(ShowDownloadDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Util.logDebug("TESTI", "CANCEL CLICKED");
        owner.activity.segmentDownloadCancelled = true;
        if (owner.activity.backendSyncTask != null) {
            owner.activity.backendSyncTask.cancel();
        }

        owner.activity.waitingSync = false;

        owner.activity.invalidateOptionsMenu();
        owner.activity.hideProgressDialogs();
    }
}
