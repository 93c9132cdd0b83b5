/*
 * Acts on the first fix only: it sets hasLocation, stores the position in activity.lastLocation
 * and passes it with 14 to setMapCenter; later fixes are ignored while the public hasLocation
 * stays true.
 */
package com.alrirex.mapcreator.controller;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.alrirex.mapcreator.main.WorldMapActivity;

/**
 * Centres the world map on the first location fix. Once the camera arrives there, the map fetches
 * the buildings around it.
 */
public class MapLocationListener implements LocationListener {

	final WorldMapActivity activity;
	public boolean hasLocation = false;

	public MapLocationListener(WorldMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!hasLocation) {
			hasLocation = true;
			activity.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
			activity.setMapCenter(activity.lastLocation, true, 14);
		}
	}

	/**
	 * Provider and status changes are ignored.
	 */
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
