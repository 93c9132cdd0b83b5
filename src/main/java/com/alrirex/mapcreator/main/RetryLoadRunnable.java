/*
 * Counts one more fetch attempt, then fetches the visible buildings again, passing true.
 */
package com.alrirex.mapcreator.main;

class RetryLoadRunnable implements Runnable {
  final WorldMapActivity activity;

  RetryLoadRunnable(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.fetchAttempts++;
    activity.fetchVisibleBuildings(true);
  }
}
