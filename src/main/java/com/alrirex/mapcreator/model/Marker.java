/*
 * Pairs a GeoPoint position with integer x and y values; all three are set once in the constructor
 * and exposed only through getters.
 */
package com.alrirex.mapcreator.model;

import java.io.Serializable;

public class Marker implements Serializable {
	private static final long serialVersionUID = 1L;
	private GeoPoint position;
	private int x;
	private int y;

	public Marker(GeoPoint position, int x, int y) {
		this.position = position;
		this.x = x;
		this.y = y;
	}

	public GeoPoint getPosition() {
		return position;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
