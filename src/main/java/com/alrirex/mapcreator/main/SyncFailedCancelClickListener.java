/*
 * Cancel button of the sync-failure dialog: it cancels the dialog without retrying, then
 * invalidates the options menu so its items are prepared again.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class SyncFailedCancelClickListener implements View.OnClickListener {
    final SyncFailedDialogTask parent;
    final Dialog dialog;

    SyncFailedCancelClickListener(final SyncFailedDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        parent.activity.invalidateOptionsMenu();
    }
}
