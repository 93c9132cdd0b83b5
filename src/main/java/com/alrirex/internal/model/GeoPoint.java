/*
 * Immutable latitude/longitude pair in degrees with a text label.
 */
package com.alrirex.internal.model;

public final class GeoPoint {

    public final double lat;
    public final double lon;
    public final String label;

    public GeoPoint(double lat, double lon, String label) {
        this.lat = lat;
        this.lon = lon;
        this.label = label;
    }

    /**
     * Sets the label to the empty string rather than null.
     */
    public GeoPoint(double lat, double lon) {
        this(lat, lon, "");
    }


    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
