/*
 * Forwards every touch on the start/stop button to startStopBackground's own onTouchEvent, so the
 * background view handles touches that land on the button.
 */
package com.alrirex.mapcreator.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the start/stop button's touches to its background area and returns whether it consumed
 * them.
 */
class StartStopButtonTouchListener implements View.OnTouchListener {
	final PositioningActivity activity;

	StartStopButtonTouchListener(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.startStopBackground.onTouchEvent(event);
	}

}
