/*
 * Pairs a Location2D with an array of GeoPoints. It keeps the array reference as given and returns
 * that same array from getPoints.
 */
package com.alrirex.internal.model;

public final class SiteMeasurement {

    private final Location2D bounds;
    private GeoPoint[] points;

    public SiteMeasurement(Location2D bounds, GeoPoint[] points) {
        this.bounds = bounds;
        this.points = points;
    }

    public Location2D getBounds() {
        return bounds;
    }

    public GeoPoint[] getPoints() {
        return points;
    }

}
