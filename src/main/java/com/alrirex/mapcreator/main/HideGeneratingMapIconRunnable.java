/*
 * Hides only the positioning screen's generating image; unlike ClearStatusRunnable, it leaves
 * floorplanStatusChecked unchanged.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * INVISIBLE, not GONE, so the indicator keeps its layout space while hidden.
 */
class HideGeneratingMapIconRunnable implements Runnable {
	final PositioningActivity activity;

	HideGeneratingMapIconRunnable(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.generatingImage.setVisibility(View.INVISIBLE);
	}
}
