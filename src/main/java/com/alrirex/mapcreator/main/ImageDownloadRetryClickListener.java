/*
 * Retry button of the image-download failure dialog: it starts a fresh FloorplanDownloadTask for
 * the selected floorplan's image URL, then cancels the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class ImageDownloadRetryClickListener implements View.OnClickListener {
    final ImageDownloadFailedDialogTask parent;
    final Dialog dialog;

    ImageDownloadRetryClickListener(final ImageDownloadFailedDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Util.logDebug("MappingActivity", "showImageDownloadRetryDialog : RETRY clicked --> creating download task");
        // A new task is built on each retry because an AsyncTask instance may execute only once.
        // It replaces the task stored on the activity.
        parent.activity.floorplanDownloadTask = new FloorplanDownloadTask(parent.activity, parent.activity.indoorMapView);
        // THREAD_POOL_EXECUTOR runs the download in parallel instead of queueing it behind other
        // AsyncTasks.
        parent.activity.floorplanDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parent.activity.selectedFloorplan.getImage().getUrl());
        dialog.cancel();
    }
}
