package com.alrirex.mapcreator.main;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
  final WorldMapActivity activity;

  CancelClickListener3(WorldMapActivity activity) {
    this.activity = activity;
  }

  /**
   * cancel() also runs any OnCancelListener on the dialog.
   */
  @Override public void onClick(View v) {
    activity.floorplanListDialog.cancel();
  }
}
