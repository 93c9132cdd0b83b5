/*
 * Shows a one-button dialog saying the device needs re-calibration. Its OK button, handled by
 * RecalibrationOkClickListener, closes the dialog and opens the calibration view.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.widget.Button;

import com.alrirex.mapcreator.controller.Util;

class RecalibrationDialogTask implements Runnable {
    final MappingActivity activity;

    RecalibrationDialogTask(final MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Dialog dialog = Util.showSimpleDialog(activity.self,
                null, "The device requires re-calibration.",
                activity.getResources().getString(R.string.dialog_answer_ok), false);
        // The close_button is looked up in the dialog returned by Util.showSimpleDialog and given
        // the OK handler.
        Button btn = (Button) dialog.findViewById(R.id.close_button);
        btn.setOnClickListener(new RecalibrationOkClickListener(this, dialog));
        dialog.show();
    }
}
