/*
 * Cancel button of the cancellable wait dialog: it cancels the dialog and nulls the activity's
 * reference, which UpdateProgressMessageRunnable checks before updating text.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class CancelProgressClickListener implements View.OnClickListener {
    final CancelableProgressRunnable parent;

    CancelProgressClickListener(final CancelableProgressRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.cancellableWaitDialog.cancel();
        parent.activity.cancellableWaitDialog = null;
    }
}
