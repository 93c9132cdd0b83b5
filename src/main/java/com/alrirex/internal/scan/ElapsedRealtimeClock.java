/*
 * Supplies SystemClock.elapsedRealtime, in milliseconds since boot, as the backend time source.
 */
package com.alrirex.internal.scan;

import android.os.SystemClock;

import com.alrirex.internal.backend.TimeProvider;

final class ElapsedRealtimeClock extends TimeProvider {

  @Override
  public long elapsedRealtime() {
    return SystemClock.elapsedRealtime();
  }

}
