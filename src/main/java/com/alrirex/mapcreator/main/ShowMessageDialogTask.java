/*
 * Builds the dialog through Util.showSimpleDialog and rewires its close button to
 * ShowMessageDialogClickListener before showing it.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.widget.Button;

import com.alrirex.mapcreator.controller.Util;

/**
 * Shows the message in a one-button dialog. Pressing its button starts calibration through
 * onStartCalibration.
 */
class ShowMessageDialogTask implements Runnable {

    final MappingActivity activity;
    final String message;

    ShowMessageDialogTask(MappingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog helpDialog = Util.showSimpleDialog(activity.self, null, message, activity.getResources().getString(R.string.dialog_answer_ok), false);
        // close_button must exist in the layout used by Util.showSimpleDialog, because its
        // listener is replaced here; show() follows only after that.
        Button ok = (Button) helpDialog.findViewById(R.id.close_button);
        ok.setOnClickListener(new ShowMessageDialogClickListener(this, helpDialog));
        helpDialog.show();
    }

}
