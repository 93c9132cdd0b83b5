/*
 * Created by GenerateMapDialogTask, which passes itself in so this handler can read both its
 * afterDataUpload flag and its activity when pressed.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

/**
 * Yes button of the generate-map dialog. It runs checkTestPaths after a data upload, otherwise
 * startMapGeneration.
 */
class GenerateMapConfirmClickListener implements View.OnClickListener {
    final GenerateMapDialogTask parent;
    final Dialog dialog;

    GenerateMapConfirmClickListener(final GenerateMapDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            if (parent.afterDataUpload) {
                parent.activity.checkTestPaths();
            } else {
                parent.activity.startMapGeneration();
            }
            // Placed after the chosen call, so a throw skips it: the dialog stays open and the
            // exception is reported through Util.
            dialog.dismiss();
        } catch (Exception e) {
            Util.reportException(e, parent.activity.getApplicationContext());
        }
    }
}
