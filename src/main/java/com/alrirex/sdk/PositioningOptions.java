/*
 * A read-only view of positioning options, giving only the floor plan id.
 */
package com.alrirex.sdk;

public interface PositioningOptions {

    String getFloorPlanId();
}
