package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

/**
 * Confirm button of the clean-map dialog. It cleans the map and then closes the dialog.
 */
class ConfirmReloadClickListener implements View.OnClickListener {
    final ShowCleanMapConfirmationTask holder;
    final Dialog dialog;

    ConfirmReloadClickListener(final ShowCleanMapConfirmationTask holder, final Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If cleanMap throws, dismiss is skipped, so the dialog stays open and the error is
        // reported through Util.
        try {
            holder.activity.cleanMap();
            dialog.dismiss();
        } catch (Exception e) {
            Util.reportException(e, holder.activity.getApplicationContext());
        }
    }
}
