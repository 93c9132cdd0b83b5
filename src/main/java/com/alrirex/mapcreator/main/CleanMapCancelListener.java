/*
 * Closes the clean-map confirmation dialog without clearing anything, then refreshes the options
 * menu of the activity held by the owning ShowCleanMapConfirmationTask.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class CleanMapCancelListener implements View.OnClickListener {

    final ShowCleanMapConfirmationTask runner;
    final Dialog dialog;

    CleanMapCancelListener(ShowCleanMapConfirmationTask parent, Dialog dialog){
        this.runner = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        runner.activity.invalidateOptionsMenu();
    }

}
