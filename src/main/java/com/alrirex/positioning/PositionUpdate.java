/*
 * Subclass that adds nothing to SensorSnapshot: the constructor passes all ten values through in
 * the same order, so it differs only in type.
 */
package com.alrirex.positioning;

import com.alrirex.core.SensorSnapshot;

/**
 * A position update as handed to the app's PositioningListener; the heading is in radians.
 */
public class PositionUpdate extends SensorSnapshot {

    public PositionUpdate(long roundtrip, int bufferedMessages, double x, double y, int pixelX,
        int pixelY, float metricX, float metricY, float heading, float uncertainty) {
        super(roundtrip, bufferedMessages, x, y, pixelX, pixelY, metricX, metricY, heading,
            uncertainty);
    }
}
