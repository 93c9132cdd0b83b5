/*
 * Callers pass every sample through readTimestamp and check isReady before trusting the result.
 * reset forgets the reference, so the offset is learned again from the next reference and
 * corrected samples.
 */
package com.alrirex.internal.scan;

/**
 * Maps the timestamps of one sensor whose clock is out of sync onto the clock of a reference
 * sensor. The offset between the two clocks is learned once from the last reference sample and
 * the time elapsed since it arrived; other sensors pass through unchanged.
 */
public class ReferenceSensorClock extends SensorClock {

  private final int referenceSensorType;

  private final int correctedSensorType;

  private long referenceTimestamp;

  private long referenceArrival;

  private long offset;

  private boolean offsetKnown;

  public ReferenceSensorClock(int referenceSensorType, int correctedSensorType) {
    this.referenceSensorType = referenceSensorType;
    this.correctedSensorType = correctedSensorType;
  }

  /**
   * The first argument is the sensor type. Samples of the corrected sensor that come before any
   * reference sample are returned unchanged; isReady, false until then, tells the caller to drop
   * them.
   */
  @Override
  public long readTimestamp(int sensorType, long timestampNanos) {
    long now = System.nanoTime();
    if (sensorType == referenceSensorType) {
      referenceTimestamp = timestampNanos;
      referenceArrival = now;
    } else if (sensorType == correctedSensorType && referenceArrival != 0L) {
      if (!offsetKnown) {
        // Reference stamp 1000 arrived at nanoTime 5000. A corrected sample stamped 300 that
        // arrives at 5200 gives offset 1000 + 200 - 300 = 900 and maps to 1200, the reference
        // clock's estimate of now.
        offset = referenceTimestamp + (now - referenceArrival) - timestampNanos;
        offsetKnown = true;
      }
      return timestampNanos + offset;
    }
    return timestampNanos;
  }

  /**
   * True once a reference sample has been seen, that is when timestamps can be mapped.
   */
  @Override
  public boolean isReady() {
    return referenceArrival != 0L;
  }

  @Override
  public void reset() {
    // referenceTimestamp is kept here. The next reference sample overwrites it before any new
    // offset is computed, because the offset needs a non-zero referenceArrival.
    referenceArrival = 0L;
    offsetKnown = false;
  }

  @Override
  public String toString() {
    return "ReferenceSensorClock{reference=" + referenceSensorType + ", corrected=" + correctedSensorType
        + ", offset=" + (offsetKnown ? offset : "unknown") + "}";
  }
}
