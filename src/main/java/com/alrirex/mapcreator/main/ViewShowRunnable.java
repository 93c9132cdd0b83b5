package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Shows the status indicator; view changes must happen on the UI thread.
 */
class ViewShowRunnable implements Runnable {
	final PositioningActivity activity;

	ViewShowRunnable(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.generatingImage.setVisibility(View.VISIBLE);
	}
}
