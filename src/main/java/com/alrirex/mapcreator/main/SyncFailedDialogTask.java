/*
 * Shows a two-button dialog after a mapping sync fails. Cancel (left) goes to
 * SyncFailedCancelClickListener, which closes the dialog and refreshes the options menu. Retry
 * (right) goes to SyncRetryClickListener, which repeats either the upload or the segment download
 * depending on the activity's uploadPending flag.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class SyncFailedDialogTask implements Runnable {
    final MappingActivity activity;

    SyncFailedDialogTask(final MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(activity.self);
        // Android enforces at runtime that requestWindowFeature precedes setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ida_two_button_dialog);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.title);
        dialog_title.setText(activity.getString(R.string.dialog_title_mapping_sync_failed));
        TextView msg = (TextView) dialog.findViewById(R.id.message);
        msg.setText(activity.getString(R.string.dialog_message_mapping_sync_failed));
        Button left_btn = (Button) dialog.findViewById(R.id.button_left);
        left_btn.setText(activity.getResources().getString(R.string.dialog_answer_cancel));
        left_btn.setOnClickListener(new SyncFailedCancelClickListener(this, dialog));
        Button right_btn = (Button) dialog.findViewById(R.id.button_right);
        right_btn.setText(activity.getResources().getString(R.string.dialog_answer_retry));
        right_btn.setOnClickListener(new SyncRetryClickListener(this, dialog));
        // Neither back nor an outside touch closes it, so the user must choose Cancel or Retry.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
