package com.alrirex.internal;

/**
 * Describe a sensor event option.
 */
public final class SensorOption {
    /**
     * Equality and hash both use only sensorType and frequency, so two options with the same pair
     * are interchangeable as map keys or set entries.
     */
    public final int sensorType;

    /**
     * Desired measurement frequency.
     */
    public final int frequency;

    /**
     * Create a new sensor option.
     *
     * @param sensorType the type of sensor
     * @param frequency  desired measurement frequency
     */
    public SensorOption(int sensorType, int frequency) {
        this.sensorType = sensorType;
        this.frequency = frequency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SensorOption that = (SensorOption) o;
        if (frequency != that.frequency) return false;
        if (sensorType != that.sensorType) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination: type 1 with frequency 50 gives 31 * 1 + 50 = 81.
        int result = sensorType;
        result = 31 * result + frequency;
        return result;
    }

    @Override
    public String toString() {
        return "SensorOption{"
            + "sensorType=" + sensorType
            + ", frequency=" + frequency
            + '}';
    }
}
