/*
 * Builds and shows an untitled progress dialog for downloading map data. The dialog is stored in
 * the activity's progressDialog field, where ShowDialogMessage can change its message text. Its
 * cancel button is wired to DownloadCancelListener.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class ShowDownloadDialogRunnable implements Runnable {

    final MappingActivity activity;

    ShowDownloadDialogRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.progressDialog = new Dialog(activity.self);
        // Window features must be requested before setContentView, or Android throws.
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.progressDialog.setContentView(R.layout.ida_progress_dialog);
        // The back key and outside touches do not close it, so the user closes it with its cancel
        // button.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setCanceledOnTouchOutside(false);

        final TextView titleView = (TextView) activity.progressDialog.findViewById(R.id.title);
        titleView.setText("Updating map data");
        final TextView messageView = (TextView) activity.progressDialog.findViewById(R.id.message);

        messageView.setText("Downloading");

        Button cancelButton = (Button) activity.progressDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new DownloadCancelListener(this));

        activity.progressDialog.show();
    }
}
