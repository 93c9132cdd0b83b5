/*
 * Built only through the static create factory because the constructor is private. All fields are
 * final and exposed through getters, so an instance never changes after creation.
 */
package com.alrirex.sdk;

/**
 * Immutable triple; carries the start position (x px, y px, radius) to the positioning client.
 */
public final class StartPosition {

    private final int x;
    private final int y;
    private final float radius;

    private StartPosition(int x, int y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public static StartPosition create(int x, int y, float radius) {
        return new StartPosition(x, y, radius);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getRadius() {
        return radius;
    }
}
