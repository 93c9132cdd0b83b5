/*
 * Keeps running stop watches by key in a map guarded by synchronizing on that map. start creates a
 * watch and stop removes and stops it, so each start pairs with at most one successful stop.
 */
package com.alrirex.internal.scan;

import java.util.HashMap;

public class StopWatchRegistry {

  private static final String TAG = Logger.tagForName("StopWatch");

  private HashMap<String, StopWatch> watches;

  public StopWatchRegistry() {
    watches = new HashMap<>();
  }

  /**
   * Starting a key that is already running replaces the old watch, discarding its start time.
   */
  public void start(String currentWatchKey) {
    synchronized (watches) {
      watches.put(currentWatchKey, new StopWatch());
    }
  }

  /**
   * Because the entry is removed, a second stop for the same key returns null and logs a warning.
   */
  public StopWatch stop(String currentWatchKey) {
    synchronized (watches) {
      StopWatch watch = watches.remove(currentWatchKey);
      if (watch != null) {
        watch.markStopped();
      } else {
        Logger.warn(TAG, "no such watch entry: %s", currentWatchKey);
      }
      return watch;
    }
  }

}
