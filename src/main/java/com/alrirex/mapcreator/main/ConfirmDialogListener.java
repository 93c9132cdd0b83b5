/*
 * Confirm button listener that hands the confirmation to the app controller first, then cancels
 * the dialog, so the dialog's cancel listener runs afterwards.
 */
package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

import com.alrirex.mapcreator.controller.AppController;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final WorldMapActivity activity;

  ConfirmDialogListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    AppController.handleDialogConfirm();
    dialog.cancel();
  }
}
