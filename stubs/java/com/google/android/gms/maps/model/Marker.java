// Stand-in for Google Maps' Marker (Play services maps, not served by a public registry): a placed marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The icon drawn by the map stand-in, or null for the default dot. */
    public Bitmap getIconBitmap() {
        return options.icon == null ? null : options.icon.bitmap;
    }
}
