/*
 * Builds the cancellable wait dialog with the given message and wires its close button to
 * CancelProgressClickListener, which receives this runnable to reach the activity.
 */
package com.alrirex.mapcreator.main;

import android.widget.Button;

import com.alrirex.mapcreator.controller.Util;

class CancelableProgressRunnable implements Runnable {
    final MappingActivity activity;
    final String message;

    CancelableProgressRunnable(final MappingActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Stored on the activity rather than kept locally, so other runnables can reach this same
        // dialog later.
        activity.cancellableWaitDialog = Util.showSimpleDialog(activity.self, null, message, "Cancel", false);
        Button btn = (Button) activity.cancellableWaitDialog.findViewById(R.id.close_button);
        btn.setOnClickListener(new CancelProgressClickListener(this));
        activity.cancellableWaitDialog.show();
    }
}
