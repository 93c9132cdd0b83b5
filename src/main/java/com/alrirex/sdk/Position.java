package com.alrirex.sdk;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

/**
 * A position: pixel position (size), metric position (velocity), heading in degrees and extras
 * roundtrip (long) and buffered_messages (int).
 */
public class Position {

    public final Point size;
    public final PointF velocity;
    public final float heading;
    public final double x;
    public final double y;
    public final float speed;
    public final Bundle extras;

    public Position(Point size, PointF velocity, float heading, double x, double y, float speed,
        Bundle extras) {
        this.size = size;
        this.velocity = velocity;
        this.heading = heading;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.extras = extras;
    }
}
