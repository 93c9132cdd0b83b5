package com.alrirex.internal.scan;

/**
 * An immutable class holding a unique sensor type constant and the first timestamp
 * intercepted. Used in {@link SensorAnalyzer}.
 */
public class SensorData {

  public final int sensorType;
  public final long firstTimestamp;

  /**
   * Only the first timestamp for each type is kept; SensorAnalyzer ignores later ones.
   */
  SensorData(int sensorType, long firstTimestamp) {
    this.sensorType = sensorType;
    this.firstTimestamp = firstTimestamp;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("SensorData{");
    sb.append("sensorType=").append(sensorType);
    sb.append(", firstTimestamp=").append(firstTimestamp);
    sb.append('}');
    return sb.toString();
  }

}
