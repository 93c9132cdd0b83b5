package com.alrirex.core;

/**
 * Position answer of the positioning service with the client's round-trip and queue figures.
 */
public class SensorSnapshot {

    /** Integer coordinates (pixel position). */
    public static class IntPoint {
        private final int x;
        private final int y;

        public IntPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    /** Decimal coordinates. */
    public static class DoublePoint {
        private final double x;
        private final double y;

        public DoublePoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    private final long timestamp;
    private final int sampleCount;
    private final DoublePoint position;
    private final IntPoint size;
    private final DoublePoint velocity;
    private final double heading;
    private final double speed;

    /**
     * @param timestamp round-trip time in ms
     * @param sampleCount queued and unanswered messages
     * @param x position x
     * @param y position y
     * @param sizeX pixel x
     * @param sizeY pixel y
     * @param velocityX metric x
     * @param velocityY metric y
     * @param heading heading
     * @param speed uncertainty radius
     */
    public SensorSnapshot(long timestamp, int sampleCount, double x, double y, int sizeX, int sizeY,
        double velocityX, double velocityY, double heading, double speed) {
        this.timestamp = timestamp;
        this.sampleCount = sampleCount;
        this.position = new DoublePoint(x, y);
        this.size = new IntPoint(sizeX, sizeY);
        this.velocity = new DoublePoint(velocityX, velocityY);
        this.heading = heading;
        this.speed = speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public IntPoint getSize() {
        return size;
    }

    public DoublePoint getVelocity() {
        return velocity;
    }

    public DoublePoint getPosition() {
        return position;
    }

    public double getHeading() {
        return heading;
    }

    public double getSpeed() {
        return speed;
    }
}
