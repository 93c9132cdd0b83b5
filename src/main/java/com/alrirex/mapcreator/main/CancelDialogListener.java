/*
 * Button click listener that cancels its dialog, which also triggers any cancel listener set on
 * that dialog.
 */
package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

/**
* Listener that cancels the dialog.
*/
class CancelDialogListener implements DialogInterface.OnClickListener {
  final WorldMapActivity activity;

  CancelDialogListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
