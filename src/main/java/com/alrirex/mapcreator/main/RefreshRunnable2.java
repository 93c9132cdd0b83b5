package com.alrirex.mapcreator.main;

class RefreshRunnable2 implements Runnable {
  final WorldMapActivity activity;

  RefreshRunnable2(WorldMapActivity activity) {
    this.activity = activity;
  }

  /**
   * Reopens the floor plan list dialog with the current floorplans.
   */
  @Override public void run() {
    activity.showFloorplanListDialog();
  }
}
