/*
 * Collects positioning options through chained setters, each returning the same request, and
 * exposes them through the PositioningOptions contract.
 */
package com.alrirex.sdk;

/**
 * Positioning request. Only the floor plan id is kept.
 */
public class LocationRequest implements PositioningOptions {

    private String floorPlanId;

    /** Only the value given to setFloorPlanId is handed on, by getFloorPlanId. */
    public LocationRequest setVenueId(String venueId) {
        // The venue id is discarded, but this is still returned so that a chain like
        // setVenueId(v).setFloorPlanId(p) keeps working.
        return this;
    }

    public LocationRequest setLevelId(String levelId) {
        return this;
    }

    public LocationRequest setFloorPlanId(String floorPlanId) {
        this.floorPlanId = floorPlanId;
        return this;
    }

    @Override
    public String getFloorPlanId() {
        return floorPlanId;
    }
}
