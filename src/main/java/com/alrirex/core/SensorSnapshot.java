/*
 * Immutable value object for one position fix. It gives the same location as plain, pixel and
 * metric coordinates, with heading, an uncertainty radius, and two client-side health figures:
 * round-trip time and the number of buffered messages. The constructor takes flat numbers and
 * wraps each coordinate pair in its own point object. Getters return those objects, whose fields
 * are final, so a snapshot never changes after construction.
 */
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

    private final long roundtrip;
    private final int bufferedMessages;
    private final DoublePoint position;
    private final IntPoint pixelPosition;
    private final DoublePoint metricPosition;
    /**
     * Stored as given; this class applies no unit or range normalisation to heading or
     * uncertainty.
     */
    private final double heading;
    private final double uncertainty;

    /**
     * @param roundtrip round-trip time in ms
     * @param bufferedMessages queued and unanswered messages
     * @param x position x
     * @param y position y
     * @param pixelX pixel x
     * @param pixelY pixel y
     * @param metricX metric x
     * @param metricY metric y
     * @param heading heading
     * @param uncertainty uncertainty radius
     */
    public SensorSnapshot(long roundtrip, int bufferedMessages, double x, double y, int pixelX,
        int pixelY, double metricX, double metricY, double heading, double uncertainty) {
        this.roundtrip = roundtrip;
        this.bufferedMessages = bufferedMessages;
        // Each construction builds fresh point objects, so two snapshots never share a point
        // instance.
        this.position = new DoublePoint(x, y);
        this.pixelPosition = new IntPoint(pixelX, pixelY);
        this.metricPosition = new DoublePoint(metricX, metricY);
        this.heading = heading;
        this.uncertainty = uncertainty;
    }

    public long getRoundtrip() {
        return roundtrip;
    }

    public int getBufferedMessages() {
        return bufferedMessages;
    }

    /**
     * Returns the stored instance, not a copy; IntPoint has no setters, so callers cannot alter
     * the snapshot through it.
     */
    public IntPoint getPixelPosition() {
        return pixelPosition;
    }

    public DoublePoint getMetricPosition() {
        return metricPosition;
    }

    public DoublePoint getPosition() {
        return position;
    }

    public double getHeading() {
        return heading;
    }

    public double getUncertainty() {
        return uncertainty;
    }
}
