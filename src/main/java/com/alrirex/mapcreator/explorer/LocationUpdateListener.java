/*
 * Turns a delivered fix into a nearby-venues request built and started by the fragment; provider
 * and status callbacks do nothing.
 */
package com.alrirex.mapcreator.explorer;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the single location update asked for by NearbyVenuesFragment and loads the venues
 * near it.
 */
class LocationUpdateListener implements LocationListener {
    final NearbyVenuesFragment fragment;

    LocationUpdateListener(NearbyVenuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fragment's reference is dropped before the request starts, so the fragment no longer
        // holds this listener once loading begins.
        fragment.locationListener = null;
        fragment.startRequest(fragment.createNearbyRequest(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
