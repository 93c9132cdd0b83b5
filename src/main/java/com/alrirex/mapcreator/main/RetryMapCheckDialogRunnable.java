/*
 * Builds and shows the two-button dialog offered when the floor plan check has failed. Cancel and
 * Retry share RetryMapCheckClickListener and differ only in its retry flag. Both get the dialog so
 * they can cancel it. Because the dialog is not cancelable, the back key cannot dismiss it and one
 * of the buttons must be pressed.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Offers to check the floor plan status again after the checks failed.
 */
class RetryMapCheckDialogRunnable implements Runnable {
    final PositioningActivity activity;

    RetryMapCheckDialogRunnable(PositioningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(activity.self);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background hides the default dialog frame, so only the layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ida_two_button_dialog);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.positioning_map_check_failed_title);
        ((TextView) dialog.findViewById(R.id.message)).setText(R.string.positioning_map_check_failed_message);
        Button cancel = (Button) dialog.findViewById(R.id.button_left);
        cancel.setText(R.string.dialog_answer_cancel);
        cancel.setOnClickListener(new RetryMapCheckClickListener(activity, dialog, false));
        Button retry = (Button) dialog.findViewById(R.id.button_right);
        retry.setText(R.string.dialog_answer_retry);
        retry.setOnClickListener(new RetryMapCheckClickListener(activity, dialog, true));
        dialog.setCancelable(false);
        dialog.show();
    }
}
