/*
 * Sensor clock that ignores the event's own timestamp and returns NanoClock.now() at read time. It
 * is always ready and has no state to reset.
 */
package com.alrirex.internal.scan;

public class NanoSensorClock extends SensorClock {

  private NanoClock nanoClock;

  public NanoSensorClock(NanoClock nanoClock) {
    this.nanoClock = nanoClock;
  }

  @Override
  public long readTimestamp(int sensorType, long timestampNanos) {
    return nanoClock.now();
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void reset() {
    // noop
  }

}
