/*
 * Handles the OK button of the dialog built by FinishActivityDialogTask: it finishes the activity
 * first, then cancels the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class FinishActivityDialogClickListener implements View.OnClickListener {

    final FinishActivityDialogTask outer;
    final Dialog dialog;

    FinishActivityDialogClickListener(FinishActivityDialogTask outer, Dialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.activity.self.finish();
        dialog.cancel();
    }

}
