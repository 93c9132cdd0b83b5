/*
 * Posted to the UI thread to open the floor plan list dialog once fetching ends.
 */
package com.alrirex.mapcreator.main;

class ShowFloorplansRunnable implements Runnable {
  final FloorplansCallback callback;

  ShowFloorplansRunnable(FloorplansCallback callback) {
    this.callback = callback;
  }

  @Override public void run() {
    callback.activity.showFloorplanListDialog();
  }
}
