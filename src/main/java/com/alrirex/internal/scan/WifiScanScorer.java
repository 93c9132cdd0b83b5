/*
 * Abstract scorer that maps a wifi ScanResult to an int. create is the factory and returns a
 * ScanDeduplicator built with the given size.
 */
package com.alrirex.internal.scan;

import android.annotation.TargetApi;
import android.net.wifi.ScanResult;
import android.os.Build;

/**
 * Scorer object for wifi scan results.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public abstract class WifiScanScorer {

  static final String TAG = Logger.tagForClass(WifiScanScorer.class);

  public static WifiScanScorer create(int mostRecentlySeenSize) {
    return new ScanDeduplicator(mostRecentlySeenSize);
  }

  /**
   * Subclasses decide how a scan result is turned into a score.
   */
  public abstract int score(ScanResult input);

}
