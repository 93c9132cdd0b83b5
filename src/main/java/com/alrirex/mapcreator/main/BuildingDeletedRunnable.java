/*
 * Reaches the screen through the callback's activity and its self field and finishes it, with no
 * other cleanup.
 */
package com.alrirex.mapcreator.main;

/**
 * Closes the building screen once its building is deleted. The world map refreshes its markers
 * when it resumes.
 */
class BuildingDeletedRunnable implements Runnable {
	final BuildingDeleteCallback callback;

	BuildingDeletedRunnable(BuildingDeleteCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.self.finish();
	}
}
