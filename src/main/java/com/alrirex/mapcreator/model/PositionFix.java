/*
 * Mutable 3D position with a timestamp; firstIndex and lastIndex start at -1, and neither
 * constructor changes them.
 */
package com.alrirex.mapcreator.model;

public class PositionFix {
	public long firstIndex = -1;
	public long lastIndex = -1;
	public long timestamp = 0;
	public double x = 0;
	public double y = 0;
	public double z = 0;

	public PositionFix() {
		x = 0.0;
		y = 0.0;
		z = 0.0;
		timestamp = 0;
	}
	
	public PositionFix(double x, double y, double z, long timestamp) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.timestamp = timestamp;
	}
}
