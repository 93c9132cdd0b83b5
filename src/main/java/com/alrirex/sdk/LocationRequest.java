package com.alrirex.sdk;

/**
 * Positioning request. Callers pass the floor plan id as the last value, through setVenueId.
 */
public class LocationRequest implements PositioningOptions {

    private String accessKey;
    private String floorPlanId;
    private String venueId;

    public LocationRequest setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public LocationRequest setFloorPlanId(String floorPlanId) {
        this.floorPlanId = floorPlanId;
        return this;
    }

    public LocationRequest setVenueId(String venueId) {
        this.venueId = venueId;
        return this;
    }

    @Override
    public String getParameters() {
        return venueId;
    }
}
