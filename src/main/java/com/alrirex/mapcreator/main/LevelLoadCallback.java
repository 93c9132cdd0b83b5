/*
 * Completion listener for fetching a building's levels. On success it records how many levels
 * arrived, resets the level index and starts the per-level loop. On failure it stops any
 * outstanding requests and shows the error message.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;

/**
 * Handles the levels of the building. On success the floor plans are fetched level by level,
 * starting from the first.
 */
class LevelLoadCallback implements CompletionListener {
	final BuildingInformationActivity activity;

	LevelLoadCallback(BuildingInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		Util.logDebug("BuildingInformationActivity", "updateFloorplanList() -> fetchLevels() onRequestComplete");
		// levelCount and levelIndex are both set before loadNextLevel, so the loop starts at index
		// 0 with a known count.
		activity.levelCount = activity.levels.size();
		activity.levelIndex = 0;
		// With no levels this ends the loading at once and shows the empty list.
		activity.loadNextLevel();
	}

	@Override
	public void onError(int code, String msg) {
		Util.logDebug("BuildingInformationActivity", "updateFloorplanList() -> fetchLevels() onRequestFailed");
		activity.cancelRequests();
		activity.showMessage(null, msg);
	}
}
