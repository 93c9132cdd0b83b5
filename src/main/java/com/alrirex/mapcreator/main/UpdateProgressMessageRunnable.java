/*
 * Replaces the text of the open cancellable wait dialog. It does nothing once
 * CancelProgressClickListener has nulled the dialog, or when the message or message view is null.
 */
package com.alrirex.mapcreator.main;

import android.widget.TextView;

class UpdateProgressMessageRunnable implements Runnable {

    final MappingActivity activity;
    final String message;

    UpdateProgressMessageRunnable(final MappingActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.cancellableWaitDialog != null) {
            TextView messageView = (TextView) activity.cancellableWaitDialog.findViewById(R.id.message);
            if (message != null && messageView != null) {
                messageView.setText(message);
            }
        }
    }
}
