/*
 * Turns a fling into a scroll animation of the map, unless the position is set explicitly or
 * auto-rotation is on while positioning.
 */
package com.alrirex.mapcreator.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PositioningActivity activity;

	FlingGestureListener(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
		if (this.activity.explicitPosition
				|| (this.activity.currentState == ScreenState.POSITIONING && this.activity.autoRotate)) {
			// Returning false leaves the fling unconsumed, so the map does not scroll.
			return false;
		} else {
			this.activity.startScrollAnimation(velocityX, velocityY);
			return true;
		}
	}
}
