/*
 * Holds one position fix, set once in the constructor and read through public final fields. The
 * pixel and metric points and the extras bundle are stored by reference, not copied, so later
 * changes a caller makes to those objects stay visible. x and y are kept as doubles separately
 * from metricPosition.
 */
package com.alrirex.sdk;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

/**
 * A position: pixel position, metric position, heading in degrees, uncertainty radius and extras
 * roundtrip (long) and buffered_messages (int).
 */
public class Position {

    public final Point pixelPosition;
    public final PointF metricPosition;
    public final float heading;
    public final double x;
    public final double y;
    public final float uncertainty;
    public final Bundle extras;

    public Position(Point pixelPosition, PointF metricPosition, float heading, double x, double y,
        float uncertainty, Bundle extras) {
        this.pixelPosition = pixelPosition;
        this.metricPosition = metricPosition;
        this.heading = heading;
        this.x = x;
        this.y = y;
        this.uncertainty = uncertainty;
        this.extras = extras;
    }
}
