// Stand-in for Google Maps' OnMapReadyCallback (Play services maps, not served by a public registry).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
