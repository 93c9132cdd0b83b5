/*
 * No button of the generate-map dialog: it only dismisses the dialog, so neither checkTestPaths
 * nor startMapGeneration runs.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final GenerateMapDialogTask parent;
    final Dialog dialog;

    DialogDismissClickListener(final GenerateMapDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
