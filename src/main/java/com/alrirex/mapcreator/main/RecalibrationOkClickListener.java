/*
 * OK button of the recalibration dialog: it cancels the dialog first, then calls showCalibView on
 * the activity.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class RecalibrationOkClickListener implements View.OnClickListener {
    final RecalibrationDialogTask parent;
    final Dialog dialog;

    RecalibrationOkClickListener(final RecalibrationDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

        parent.activity.showCalibView();
    }
}
