package com.alrirex.positioning;

import com.alrirex.core.SensorSnapshot;

/**
 * A position update as handed to the app's PositioningListener; the heading is in radians.
 */
public class PositionUpdate extends SensorSnapshot {

    public PositionUpdate(long roundtrip, int bufferedMessages, double x, double y, int sizeX,
        int sizeY, float velocityX, float velocityY, float heading, float speed) {
        super(roundtrip, bufferedMessages, x, y, sizeX, sizeY, velocityX, velocityY, heading, speed);
    }
}
