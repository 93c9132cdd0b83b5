package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * INVISIBLE, not GONE, so the indicator keeps its layout space while hidden.
 */
class ViewHideRunnable implements Runnable {
	final PositioningActivity activity;

	ViewHideRunnable(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.generatingImage.setVisibility(View.INVISIBLE);
	}
}
