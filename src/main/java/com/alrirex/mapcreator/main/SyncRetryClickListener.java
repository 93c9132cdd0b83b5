/*
 * Retry button of the sync-failure dialog: it cancels the dialog, then repeats the upload via
 * onUploadButtonClick when uploadPending is set, otherwise it reloads segments via
 * downloadBackendSegments.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class SyncRetryClickListener implements View.OnClickListener {
    final SyncFailedDialogTask parent;
    final Dialog dialog;

    SyncRetryClickListener(final SyncFailedDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from either call are caught and printed. The dialog is already cancelled by
        // then and does not reappear.
        try {
            dialog.cancel();
            Util.logDebug("TESTI", "showRetrySyncDialog,mSyncCalledByUser = " + parent.activity.uploadPending);
            if (parent.activity.uploadPending) {
                parent.activity.onUploadButtonClick();
            } else {
                parent.activity.downloadBackendSegments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
