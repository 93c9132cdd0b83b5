/*
 * Shows a two-button confirmation dialog before the map is cleared. The left button closes it
 * through ClearMapCancelClickListener, and the right one clears the map through
 * ClearMapConfirmClickListener. Each listener holds the dialog so it can close it.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class ClearMapDialogTask implements Runnable {
    final MappingActivity activity;

    ClearMapDialogTask(final MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Dialog dialog = new Dialog(activity.self);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ida_two_button_dialog);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.title);
        dialog_title.setText("Clear map");

        TextView msg = (TextView) dialog.findViewById(R.id.message);
        msg.setText(activity.getResources().getString(R.string.clear_map_confirmation));

        Button btn_cancel = (Button) dialog.findViewById(R.id.button_left);
        btn_cancel.setText("Cancel");
        btn_cancel.setOnClickListener(new ClearMapCancelClickListener(this, dialog));

        Button btn_delete = (Button) dialog.findViewById(R.id.button_right);
        btn_delete.setText("Clear");
        btn_delete.setOnClickListener(new ClearMapConfirmClickListener(this, dialog));

        // With back and outside touches both disabled, only one of the two buttons can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
