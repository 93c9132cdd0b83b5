/*
 * Maps each marker returned by the map back to its building, so a tap can set the world map's
 * current building before the floor plans are fetched. clearMarkers and addMarker are the only
 * writers, keeping the map's markers and the lookup table in step.
 */
package com.alrirex.mapcreator.main;

import android.graphics.BitmapFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrirex.mapcreator.model.Building;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one marker per building on the world map. Tapping a marker loads that building's floor
 * plans for the list dialog.
 */
class BuildingMapListener implements GoogleMap.OnMarkerClickListener {
	final WorldMapActivity activity;
	final GoogleMap map;
	final Map<Marker, Building> buildings = new HashMap<Marker, Building>();
	private final BitmapDescriptor privateIcon;
	private final BitmapDescriptor publicIcon;
	private final BitmapDescriptor ownIcon;

	BuildingMapListener(WorldMapActivity activity, GoogleMap map) {
		this.activity = activity;
		this.map = map;
		// The three icons are decoded once here and shared by all markers.
		privateIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.building_private));
		publicIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.building_public));
		ownIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.building_public_owned_by_user));
	}

	void clearMarkers() {
		// GoogleMap.clear removes everything drawn on the map, not only building markers.
		map.clear();
		buildings.clear();
	}

	void addMarker(Building building) {
		addMarker(building, new LatLng(building.getLocation().getLatitude(), building.getLocation().getLongitude()));
	}

	/**
	 * The icon is chosen as on the building screen: private first, then owned by the user, else
	 * public.
	 */
	void addMarker(Building building, LatLng position) {
		MarkerOptions options = new MarkerOptions();
		options.position(position);
		// A private building gets the private icon even when the user created it.
		options.icon(building.isPrivate() ? privateIcon : building.createdByUser ? ownIcon : publicIcon);
		buildings.put(map.addMarker(options), building);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// An unknown marker sets currentBuilding to null; returning true skips the map's default
		// marker handling such as the info window.
		activity.currentBuilding = buildings.get(marker);
		activity.fetchAllFloorplans();
		return true;
	}
}
