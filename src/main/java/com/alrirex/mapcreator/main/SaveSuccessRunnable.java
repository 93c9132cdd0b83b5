/*
 * Sets RESULT_OK with the saved building under the extra key com.alrirex.mapcreator.main.building
 * and finishes the screen. The caller's onActivityResult receives the building and must read that
 * same key.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.content.Intent;

import com.alrirex.mapcreator.model.Building;

/**
 * Returns the saved building to the world map, which opens it in edit mode.
 */
class SaveSuccessRunnable implements Runnable {
	final NewBuildingActivity activity;
	final Building building;

	SaveSuccessRunnable(NewBuildingActivity activity, Building building) {
		this.activity = activity;
		this.building = building;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("com.alrirex.mapcreator.main.building", building));
		activity.finish();
	}
}
