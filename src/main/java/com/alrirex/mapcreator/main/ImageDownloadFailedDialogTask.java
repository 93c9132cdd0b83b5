/*
 * Shows a two-button dialog after the floorplan image download fails. Cancel (left) goes to
 * ImageDownloadCancelClickListener, which finishes the activity. Retry (right) goes to
 * ImageDownloadRetryClickListener, which starts a new download task. Each listener gets this task
 * and the dialog, so it can reach the activity and close the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class ImageDownloadFailedDialogTask implements Runnable {
    final MappingActivity activity;

    ImageDownloadFailedDialogTask(final MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Dialog dialog = new Dialog(activity.self);
        // The window feature must be requested before setContentView. The transparent background
        // leaves only the layout's views visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ida_two_button_dialog);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.title);
        dialog_title.setText(activity.getString(R.string.dialog_title_positioning_image_download_failed));
        TextView msg = (TextView) dialog.findViewById(R.id.message);
        msg.setText(activity.getString(R.string.dialog_message_positioning_image_download_failed));
        Button left_btn = (Button) dialog.findViewById(R.id.button_left);
        left_btn.setText(activity.getResources().getString(R.string.dialog_answer_cancel));
        left_btn.setOnClickListener(new ImageDownloadCancelClickListener(this, dialog));
        Button right_btn = (Button) dialog.findViewById(R.id.button_right);
        right_btn.setText(activity.getResources().getString(R.string.dialog_answer_retry));
        right_btn.setOnClickListener(new ImageDownloadRetryClickListener(this, dialog));

        // With back and outside touch disabled, the user must pick Cancel or Retry.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
