/*
 * A plain holder. x, y and radius are not final, so they can change after construction, while
 * activity cannot.
 */
package com.alrirex.mapcreator.main;

/**
 * A start position placed by hand: image pixels and a radius in pixels, together with the activity.
 */
public class StartPosition {
	final PositioningActivity activity;
	int x, y;
	float radius;

	public StartPosition(PositioningActivity activity, int x, int y,
                       float radius) {
		this.activity = activity;
		this.x = x;
		this.y = y;
		this.radius = radius;
	}
}
