package com.alrirex.internal.scan;

/**
 * A clock that provides timestamps for sensor readings.
 */
public abstract class SensorClock {

  static final String TAG = Logger.tagForName("SensorClock");

  public static SensorClock create(String clockName) {
    return SensorClock.create(clockName, null);
  }

  /**
   * Passing a null nanoClock means System.nanoTime is used.
   */
  public static SensorClock create(String clockName, NanoClock nanoClock) {

    if (nanoClock == null) {
      nanoClock = new NanoClock();
    }

    // "nanoTime" is the only accepted name; any other name, including null, throws
    // IllegalArgumentException.
    if ("nanoTime".equals(clockName))
      return new NanoSensorClock(nanoClock); // timestamps same as returned by System.nanoTime()
    else
      throw new IllegalArgumentException("unsupported clockName: " + clockName);
  }

  /**
   * Returns the timestamp to use for a sensor reading.
   *
   * @param sensorType     Type of the sensor that made the reading
   * @param timestampNanos Timestamp value of the sensor reading
   * @return The timestamp of the reading
   */
  public abstract long readTimestamp(int sensorType, long timestampNanos);

  public abstract boolean isReady();

  public abstract void reset();

}
