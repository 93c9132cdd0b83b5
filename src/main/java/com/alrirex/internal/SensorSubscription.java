package com.alrirex.internal;

import android.hardware.Sensor;

import java.util.Arrays;

/**
 * Combine a {@link SensorOption} with a list of {@link Sensor}s subscribed for it.
 */
public final class SensorSubscription {
    /**
     * The option that was used to request the sensors.
     */
    public final SensorOption option;

    /**
     * The sensors for the given {@link #option}.
     */
    public final Sensor[] sensors;

    /**
     * Create a new subscription that combines the given list of
     * {@code sensors} with the {@code option} that was used
     * to request them.
     * @param option the option that was used to request the sensors.
     * @param sensors the sensors for the {@code option}.
     */
    public SensorSubscription(SensorOption option, Sensor... sensors) {
        // The varargs array is stored by reference, not copied, so later changes by a caller who
        // passed an explicit array show through here.
        this.option = option;
        this.sensors = sensors;
    }

    @Override
    public String toString() {
        // A null sensors array prints as "null" rather than throwing.
        return "SensorSubscription{"
            + "option=" + option
            + ", sensors=" + Arrays.toString(sensors)
            + '}';
    }
}
