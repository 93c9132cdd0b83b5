/*
 * Posted to the UI thread after a failed level fetch; re-fetches visible buildings, passing true.
 */
package com.alrirex.mapcreator.main;

class ReloadRunnable implements Runnable {
  final FloorplansCallback callback;

  ReloadRunnable(FloorplansCallback callback) {
    this.callback = callback;
  }

  @Override public void run() {
    callback.activity.fetchVisibleBuildings(true);
  }
}
