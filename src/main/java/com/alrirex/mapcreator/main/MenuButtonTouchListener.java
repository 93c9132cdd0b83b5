/*
 * Forwards every touch on the menu button to the positioning screen's menu background view, so
 * touching the button acts like touching that area.
 */
package com.alrirex.mapcreator.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the menu button's touches to its background area and returns whether it consumed them.
 */
class MenuButtonTouchListener implements View.OnTouchListener {
	final PositioningActivity activity;

	MenuButtonTouchListener(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.menuBackground.onTouchEvent(event);
	}
}
