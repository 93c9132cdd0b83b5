package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

/**
 * Clear button. It clears the map and then closes the dialog.
 */
class ClearMapConfirmClickListener implements View.OnClickListener {
    final ClearMapDialogTask parent;
    final Dialog dialog;

    ClearMapConfirmClickListener(final ClearMapDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // remove the segments & rects from map ...
            parent.activity.self.clearMap();
            // Skipped if clearMap throws. The dialog then stays open and the error is reported.
            dialog.dismiss();
        } catch (Exception e) {
            Util.reportException(e, parent.activity.getApplicationContext());
        }
    }
}
