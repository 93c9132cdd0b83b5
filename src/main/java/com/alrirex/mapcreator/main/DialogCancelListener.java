package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

/**
 * Cancels pending floor plan tasks when the dialog is cancelled.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
  final WorldMapActivity activity;

  DialogCancelListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs on any cancel, including cancel() from click listeners, and stops pending floor plan
   * fetches.
   */
  @Override public void onCancel(DialogInterface dialog) {
    activity.cancelFloorplanTasks();
  }
}
