package com.alrirex.mapcreator.main;

import android.widget.TextView;

/** Helper Runnable for updating the message text of the progress dialog. */
class ShowDialogMessage implements Runnable {

    final MappingActivity activity;

    final String message;

    ShowDialogMessage(MappingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // When no progress dialog exists, the message is dropped instead of throwing on a null
        // dialog.
        if (activity.progressDialog != null) {
            ((TextView) activity.progressDialog.findViewById(R.id.message)).setText(message);
        }

    }
}
