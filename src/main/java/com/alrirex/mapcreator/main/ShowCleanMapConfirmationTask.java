/*
 * Builds and shows the clean-map confirmation dialog from the two-button layout. The left button
 * cancels through CleanMapCancelListener, and the right one is handled by
 * ConfirmReloadClickListener.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class ShowCleanMapConfirmationTask implements Runnable {

    final MappingActivity activity;

    ShowCleanMapConfirmationTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog twoButtonDialog = new Dialog(activity.self);
        // requestWindowFeature has to come before setContentView; Android throws otherwise.
        twoButtonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        twoButtonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        twoButtonDialog.setContentView(R.layout.ida_two_button_dialog);
        TextView tv = (TextView) twoButtonDialog.findViewById(R.id.title);
        tv.setText(activity.getResources().getString(R.string.dialog_title_mapping_clean_map_confirmation));
        tv = (TextView) twoButtonDialog.findViewById(R.id.message);
        tv.setText(activity.getResources().getString(R.string.dialog_message_mapping_clean_map_confirmation));

        // Both listeners receive this task and the dialog, so they can reach the activity and
        // close the dialog.
        Button btnLeft = (Button) twoButtonDialog.findViewById(R.id.button_left);
        btnLeft.setText(activity.getResources().getString(R.string.dialog_answer_cancel));
        btnLeft.setOnClickListener(new CleanMapCancelListener(this, twoButtonDialog));

        Button btnRight = (Button) twoButtonDialog.findViewById(R.id.button_right);
        btnRight.setText(activity.getResources().getString(R.string.dialog_answer1_mapping_clean_map_confirmation));
        btnRight.setOnClickListener(new ConfirmReloadClickListener(this, twoButtonDialog));

        // Back presses and outside touches cannot close the dialog, so only one of the two buttons
        // does.
        twoButtonDialog.setCancelable(false);
        twoButtonDialog.setCanceledOnTouchOutside(false);
        twoButtonDialog.show();
    }

}
