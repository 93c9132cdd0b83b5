/*
 * Shows a non-cancelable, indeterminate progress dialog with the spinner layout and stores it in
 * the activity's deleteProgressDialog field.
 */
package com.alrirex.mapcreator.main;

import android.app.ProgressDialog;

class ShowSpinnerDialogTask implements Runnable {

    final MappingActivity activity;

    ShowSpinnerDialogTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deleteProgressDialog = ProgressDialog.show(activity.self, null, null, true, false);
        // The content is set after show(), replacing the default progress view.
        activity.deleteProgressDialog.setContentView(R.layout.ida_spinner_dialog);
    }

}
