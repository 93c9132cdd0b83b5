/*
 * Runnable form of finish() for the new building screen, so closing can be posted instead of
 * called at once.
 */
package com.alrirex.mapcreator.main;

/**
 * Leaves the new building screen without a building; the result stays RESULT_CANCELED.
 */
class CloseActivityRunnable implements Runnable {
	final NewBuildingActivity activity;

	CloseActivityRunnable(NewBuildingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
