/*
 * Cancel button of the clear-map confirmation dialog: it only dismisses the dialog and leaves the
 * map untouched.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class ClearMapCancelClickListener implements View.OnClickListener {
    final ClearMapDialogTask parent;
    final Dialog dialog;

    ClearMapCancelClickListener(final ClearMapDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
