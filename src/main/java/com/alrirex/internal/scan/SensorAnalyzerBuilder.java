/*
 * Fluent builder that carries only the expected sensor count into a new SensorAnalyzer.
 */
package com.alrirex.internal.scan;

/**
 * Constructs {@link SensorAnalyzer}s
 */
public class SensorAnalyzerBuilder {

  /**
   * Defaults to 0 when setExpectedSensors is never called.
   */
  private int expectedSensors;

  public SensorAnalyzerBuilder() {
  }

  public SensorAnalyzerBuilder setExpectedSensors(int expectedSensors) {
    this.expectedSensors = expectedSensors;
    return this;
  }

  public SensorAnalyzer build() {
    return new SensorAnalyzer(expectedSensors);
  }
}
