package com.alrirex.sdk;

/**
 * Immutable triple; carries the start position (x px, y px, radius) to the positioning client.
 */
public final class StartPosition {

    private final int minimumDistance;
    private final int delay;
    private final float minimumAccuracy;

    private StartPosition(int minimumDistance, int delay, float minimumAccuracy) {
        this.minimumDistance = minimumDistance;
        this.delay = delay;
        this.minimumAccuracy = minimumAccuracy;
    }

    public static StartPosition create(int minimumDistance, int delay, float minimumAccuracy) {
        return new StartPosition(minimumDistance, delay, minimumAccuracy);
    }

    public int getMinimumDistance() {
        return minimumDistance;
    }

    public int getDelay() {
        return delay;
    }

    public float getMinimumAccuracy() {
        return minimumAccuracy;
    }
}
