/*
 * Wraps the floor plan list dialog of WorldMapActivity in a Runnable so it can be posted and run
 * later.
 */
package com.alrirex.mapcreator.main;

class ShowFloorplanListRunnable implements Runnable {
  final WorldMapActivity activity;

  ShowFloorplanListRunnable(WorldMapActivity activity) {
    this.activity = activity;
  }

  /**
   * Reopens the floor plan list dialog with the current floorplans.
   */
  @Override public void run() {
    activity.showFloorplanListDialog();
  }
}
