package com.alrirex.internal.scan;

import android.util.SparseArray;

/**
 * Since sensor samping rates are not synchronized accross sensors, we don't get
 * all data at once. This class temporarily keeps track of timestamped events on
 * different sensors and allows collecting simultaneous events.
 * <p/>
 * This class is not thread-safe from the perspective that functions such as {@link SensorAnalyzer#addSensor(int, long)}
 * should be called from one thread at a time.
 */
public class SensorAnalyzer {

  private static final String TAG = Logger.tagForName("SensorAnalyzer");
  private SparseArray sensors;
  private int numExpectedSensors;
  private int numSeenSensors;

  /**
   * Package-private; instances are created through SensorAnalyzerBuilder.
   */
  SensorAnalyzer(int numExpectedSensors) {
    this.numExpectedSensors = numExpectedSensors;
    this.sensors = new SparseArray(numExpectedSensors);
  }

  public void addSensor(int sensorType, long firstTimestamp) {
    SensorData sensor = (SensorData) sensors.get(sensorType);
    // ignore if sensor's timestamp has already been added to this object
    // even if this causes us to miss a potential simultaneous event, we
    // don't want to keep track of a large number of records like this.
    if (sensor == null) {
      sensor = new SensorData(sensorType, firstTimestamp);
      sensors.put(sensorType, sensor);
      numSeenSensors++;
    }
  }

  /**
   * Collects {@link SensorData} instances that have simultaneous values (within {@code windowNanos}).
   * If an optional parameter {@code uncollected} is given, it will receive SensorData events
   * that were <i>not</i> added to the result. If all entried got added to the result set,
   * nothing is added to {@code uncollected}.
   *
   * @param windowNanos The size of the simultaneous window from the oldest timetsamp (in nanoseconds)
   * @param uncollected Optional parameter to receive all entries not added to the result set
   * @return A {@link SparseArray} of {@link SensorData}
   */
  public SparseArray collectSimultaneous(long windowNanos, SparseArray uncollected) {

    // A sensor is included if it lies within windowNanos of any other sensor, not of the oldest
    // one. With timestamps 0, 8 and 16 and a window of 10, all three are collected although they
    // span 16.
    SparseArray collected = new SparseArray();
    int numTotal = sensors.size();

    // for each sensor pair, find the ones that have timestamps close enough.

    for (int i = 0; i < numTotal; i++) {
      SensorData ds1 = (SensorData) sensors.valueAt(i);
      // A lone sensor forms no pair, so with fewer than two sensors nothing is collected.
      for (int j = i + 1; j < numTotal; j++) {
        SensorData ds2 = (SensorData) sensors.valueAt(j);
        long ds1ts = ds1.firstTimestamp;
        long ds2ts = ds2.firstTimestamp;
        long min = Math.min(ds1ts, ds2ts);
        long max = Math.max(ds1ts, ds2ts);
        if (max - min <= windowNanos) { // two samples are close in time

          // simply put them in the output, multiple inclusions will be simply overwritten here

          collected.put(ds1.sensorType, ds1);
          collected.put(ds2.sensorType, ds2);
        }
      }
    }

    // check if we got all entries in the output

    if ((collected.size() < numTotal) && uncollected != null) {
      for (int i = 0; i < numTotal; i++) {
        SensorData sd = (SensorData) sensors.valueAt(i);
        // SparseArray.indexOfValue compares with ==, which is correct here because the same
        // SensorData instances are stored in both arrays.
        int idx = collected.indexOfValue(sd);
        if (idx < 0) {
          uncollected.put(sd.sensorType, sd);
        }
      }
    }

    return collected;
  }

  /**
   * Counts distinct sensor types added since the last reset, never repeated timestamps.
   */
  public boolean isComplete() {
    return numSeenSensors >= numExpectedSensors;
  }

  /**
   * Both the counter and the map must be cleared together, or isComplete would disagree with the
   * stored sensors.
   */
  public void reset() {
    numSeenSensors = 0;
    sensors.clear();
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("SensorAnalyzer{");
    sb.append("mNumExpectedSensors=").append(numExpectedSensors);
    sb.append(", mNumSeenSensors=").append(numSeenSensors);
    sb.append(", mSensors=").append(sensors);
    sb.append('}');
    return sb.toString();
  }

}
