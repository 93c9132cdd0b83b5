package com.alrirex.mapcreator.main;

/**
 * Holds a scroll offset and a zoom level together with the activity.
 */
public class ScrollState {
	final PositioningActivity activity;
	int offsetX, offsetY;
	float zoom;

	public ScrollState(PositioningActivity activity, int offsetX, int offsetY,
                       float zoom) {
		this.activity = activity;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.zoom = zoom;
	}
}
