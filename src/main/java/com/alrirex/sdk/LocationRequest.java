package com.alrirex.sdk;

/**
 * Positioning request. Callers pass the floor plan id as the last value, through setVenueId.
 */
public class LocationRequest implements PositioningOptions {

    private String venueId;

    /** Only the value given to setVenueId is handed on, by getParameters. */
    public LocationRequest setAccessKey(String accessKey) {
        return this;
    }

    public LocationRequest setFloorPlanId(String floorPlanId) {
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
