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
		// Flings are ignored while touch is locked or while positioning follows the position;
		// returning false leaves the event unconsumed.
		if (this.activity.touchLocked
				|| (this.activity.screenState == ScreenState.POSITIONING && this.activity.followingPosition)) {
			return false;
		} else {
			this.activity.onMapFling(velocityX, velocityY);
			return true;
		}
	}
}
