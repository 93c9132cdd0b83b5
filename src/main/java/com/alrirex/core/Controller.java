package com.alrirex.core;

/**
 * App-facing positioning API.
 */
public interface Controller {

    /** Tears the instance down. */
    void start();

    /** Stops positioning. */
    void reset();

    /** Starts positioning; the third argument is the floor plan id. */
    void setIdentity(String venueId, String levelId, String floorPlanId);

    void setHighAccuracy(boolean highAccuracy);

    boolean isActive();

    /** Buffered message queue length. */
    int getCount();

    /** Communication latency. */
    float getScale();

    /** Start-position hint in pixels with a radius. */
    void setPosition(int x, int y, float radius);
}
