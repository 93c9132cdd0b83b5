/*
 * Cancel button of the failed image-download dialog: it finishes the activity instead of retrying,
 * then cancels the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class ImageDownloadCancelClickListener implements View.OnClickListener {
    final ImageDownloadFailedDialogTask parent;
    final Dialog dialog;

    ImageDownloadCancelClickListener(final ImageDownloadFailedDialogTask parent, final Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Util.logDebug("MappingActivity", "showImageDownloadRetryDialog : CANCEL clicked --> closing activity");
        // finish only takes effect after this click returns, so the following dialog cancel still
        // runs.
        parent.activity.self.finish();
        dialog.cancel();
    }
}
