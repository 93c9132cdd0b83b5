/*
 * Retry button: clears the waiting state, cancels the floor plan list dialog and opens the current
 * building again.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  final WorldMapActivity activity;

  RetryClickListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.setAwaitingData(false);
    activity.floorplanListDialog.cancel();
    activity.openBuilding(activity.currentBuilding, false, true, false);
  }
}
