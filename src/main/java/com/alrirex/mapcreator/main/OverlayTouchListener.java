package com.alrirex.mapcreator.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands overlay touches to the secondary button area and returns whether it consumed them.
 */
class OverlayTouchListener implements View.OnTouchListener {
	final PositioningActivity activity;

	OverlayTouchListener(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.menuBackground.onTouchEvent(event);
	}
}
