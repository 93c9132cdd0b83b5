package com.alrirex.internal.model;

/**
 * Represents a location on X-Y plane measured using latitude and longitude coordinates
 * and location measured using X and Y coordinates
 */

public class Location2D {
    final public double latitude;
    final public double longitude;
    final public double offsetX;
    final public double offsetY;

    public Location2D(double latitude, double longitude, double offsetX, double offsetY) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Leaves both offsets at zero, so the location is defined by latitude and longitude alone.
     */
    public Location2D(double latitude, double longitude) {
        this(latitude, longitude, 0, 0);
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
