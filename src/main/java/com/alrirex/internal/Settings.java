/*
 * Abstract settings store. It has typed getters that take a fallback value, a put that returns a
 * Settings, and two fixed-purpose accessors for sensor and calibration options.
 */
package com.alrirex.internal;

/**
 * Reads and writes SDK settings by string key.
 */
public abstract class Settings {
  public abstract long getLong(String key, long def);
  public abstract String getString(String key,  String def);
  public abstract Settings put(String key, Object value);
  public abstract boolean isRedundantMagneticFieldSensorEnabled();
  /**
   * The calibration timeout in seconds (calibrationBackgroundTimeout); 0 schedules none.
   */
  public abstract int getCalibrationBackgroundTimeout();

  /**
   * SdkContext reads events.uploadInterval through this, with a default of 60000 ms.
   */
  public abstract long getLongOrDefault(String key, long def);
}
