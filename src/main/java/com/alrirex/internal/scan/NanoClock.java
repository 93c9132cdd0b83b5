package com.alrirex.internal.scan;

/**
 * A trivial clock implementation that returns {@link System#nanoTime} values.
 */
class NanoClock {

  /**
   * Values are only meaningful as differences within one process.
   */
  public long now() {
    return System.nanoTime();
  }

}
