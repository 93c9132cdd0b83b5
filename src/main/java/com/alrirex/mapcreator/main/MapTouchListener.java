package com.alrirex.mapcreator.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands map touches to the positioning button area and returns whether it consumed them.
 */
class MapTouchListener implements View.OnTouchListener {
	final PositioningActivity activity;

	MapTouchListener(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.startStopBackground.onTouchEvent(event);
	}

}
