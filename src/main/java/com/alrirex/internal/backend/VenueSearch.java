/*
 * Mutable, chainable set of venue query options read by findVenues. Every field is boxed, and null
 * means the option is not set.
 */
package com.alrirex.internal.backend;

public final class VenueSearch {

    private Double latitude;
    private Double longitude;
    private Integer radius;
    private String search;
    private String creatorId;
    private Boolean own;
    private Boolean privateOnly;

    /**
     * Sets all three location fields together, which is what hasLocation needs to be true.
     */
    public VenueSearch setLocation(double latitude, double longitude, int radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        return this;
    }

    public VenueSearch setOwn(boolean flag) {
        own = flag;
        return this;
    }

    public VenueSearch setSearch(String search) {
        this.search = search;
        return this;
    }

    /**
     * Location counts as present only when latitude, longitude and radius are all non-null. Only
     * then does findVenues add latlon and radius.
     */
    public boolean hasLocation() {
        return ((latitude != null) && (longitude != null) && (radius != null));
    }

    /**
     * Returns null when setOwn was never called. The value is passed to addFlag for "isOwn".
     */
    public Boolean getOwn() {
        return own;
    }

    public Boolean getPrivateOnly() {
        return privateOnly;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getSearch() {
        return search;
    }

    public String getCreatorId() {
        return creatorId;
    }

}
