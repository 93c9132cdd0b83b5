/*
 * PositioningActivity's counterpart to the mapping screen's indicator: run() makes generatingImage
 * visible and changes nothing else.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Shows the status indicator; view changes must happen on the UI thread.
 */
class ShowGeneratingMapIconRunnable implements Runnable {
	final PositioningActivity activity;

	ShowGeneratingMapIconRunnable(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.generatingImage.setVisibility(View.VISIBLE);
	}
}
