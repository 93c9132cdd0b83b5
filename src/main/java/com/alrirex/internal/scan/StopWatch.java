/*
 * Records start time at construction and stop time on markStopped, both from elapsedRealtime in
 * milliseconds.
 */
package com.alrirex.internal.scan;

import android.os.SystemClock;

public class StopWatch {

  public final long startTimeMillis;
  public long stopTimeMillis;

  StopWatch() {
    startTimeMillis = SystemClock.elapsedRealtime();
  }

  final void markStopped() {
    stopTimeMillis = SystemClock.elapsedRealtime();
  }

  /**
   * A stopTimeMillis of 0 means "not stopped", so getElapsedMillis throws until markStopped has
   * run.
   */
  public long getElapsedMillis() {
    if (stopTimeMillis == 0) {
      throw new IllegalStateException("watch has not been stopped yet");
    }
    return stopTimeMillis - startTimeMillis;
  }

}
