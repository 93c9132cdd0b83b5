/*
 * Click handler for the world map's floor plan list dialog; it closes the dialog by cancelling it
 * rather than dismissing it.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class CancelFloorplanListClickListener implements View.OnClickListener {
  final WorldMapActivity activity;

  CancelFloorplanListClickListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  /**
   * cancel() also runs any OnCancelListener on the dialog.
   */
  @Override public void onClick(View v) {
    activity.floorplanListDialog.cancel();
  }
}
