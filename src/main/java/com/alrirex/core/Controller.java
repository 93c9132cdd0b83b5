/*
 * Positioning interface the app drives: start positioning on a venue, level and floor plan,
 * optionally seed a start position and an accuracy mode, read queue and latency figures, stop, and
 * tear the instance down.
 */
package com.alrirex.core;

/**
 * App-facing positioning API.
 */
public interface Controller {

    /** Tears the instance down. */
    void tearDown();

    /** Stops positioning. */
    void stopPositioning();

    /** Starts positioning; the third argument is the floor plan id. */
    void startPositioning(String venueId, String levelId, String floorPlanId);

    void setHighAccuracy(boolean highAccuracy);

    boolean isActive();

    /** Buffered message queue length. */
    int getBufferedQueueLength();

    /** Communication latency. */
    float getCommunicationLatency();

    /** Start-position hint in pixels with a radius. */
    void setPosition(int x, int y, float radius);
}
