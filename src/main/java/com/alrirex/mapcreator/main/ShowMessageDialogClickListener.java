/*
 * On the OK button of ShowMessageDialogTask's dialog, starts calibration on the activity and then
 * cancels the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class ShowMessageDialogClickListener implements View.OnClickListener {

    final ShowMessageDialogTask runner;
    final Dialog dialog;

    ShowMessageDialogClickListener(ShowMessageDialogTask runner, Dialog dialog) {
        this.runner = runner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        runner.activity.onStartCalibration();
        dialog.cancel();
    }

}
