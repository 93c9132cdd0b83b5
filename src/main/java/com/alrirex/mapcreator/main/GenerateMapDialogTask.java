/*
 * Builds and shows the generate-map confirmation dialog on the activity. The afterDataUpload flag
 * picks both the title and the message text. No closes the dialog through
 * DialogDismissClickListener, and Yes goes to GenerateMapConfirmClickListener. Each listener
 * receives this task and the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class GenerateMapDialogTask implements Runnable {
    final MappingActivity activity;
    final boolean afterDataUpload;

    GenerateMapDialogTask(final MappingActivity activity, final boolean afterDataUpload) {
        this.activity = activity;
        this.afterDataUpload = afterDataUpload;
    }

    @Override
    public void run() {
        final Dialog dialog = new Dialog(activity.self);
        // Android rejects window features requested after content is set, so this call must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the views of the two-button layout
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ida_two_button_dialog);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.title);
        // GenerateMapConfirmClickListener reads the same flag to choose checkTestPaths over
        // startMapGeneration.
        if (afterDataUpload) {
            dialog_title.setText(activity.getResources().getString(R.string.dialog_title_mapping_generate_map_after_data_upload));
        } else {
            dialog_title.setText(activity.getResources().getString(R.string.dialog_title_mapping_generate_map));
        }
        TextView msg = (TextView) dialog.findViewById(R.id.message);
        // The message follows the same flag as the title, so both describe the same case.
        if (afterDataUpload) {
            msg.setText(activity.getResources().getString(R.string.dialog_message_mapping_generate_map_after_data_upload));
        } else {
            msg.setText(activity.getResources().getString(R.string.dialog_message_mapping_generate_map));
        }

        Button btn_cancel = (Button) dialog.findViewById(R.id.button_left);
        btn_cancel.setText(activity.getResources().getString(R.string.dialog_answer_no));
        btn_cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));

        Button btn_confirm = (Button) dialog.findViewById(R.id.button_right);
        btn_confirm.setText(activity.getResources().getString(R.string.dialog_answer_yes));
        btn_confirm.setOnClickListener(new GenerateMapConfirmClickListener(this, dialog));

        // Back and outside touches are disabled, so only the buttons close the dialog. Yes closes
        // it only when the chosen call returns without throwing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
