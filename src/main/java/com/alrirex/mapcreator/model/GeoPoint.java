/*
 * Immutable pair of doubles, taken by the constructor in latitude, longitude order with no range
 * check.
 */
package com.alrirex.mapcreator.model;

import java.io.Serializable;

/**
 * A latitude/longitude pair. Serializable because buildings and markers carry it through intents.
 */
public class GeoPoint implements Serializable {
	/**
	 * Keeps serialized points compatible while the two fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
