// Stand-in for Google Maps' VisibleRegion (Play services maps, not served by a public registry).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    /**
     * Only the bounds are held; the real class also takes the four corner points.
     */
    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
