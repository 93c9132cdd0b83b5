/*
 * Receives the result of creating a building. Success passes the building to onBuildingSaved.
 * Failure clears the saving flag, dismisses the progress dialog, re-enables the name and address
 * fields on the UI thread and shows the error text.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.model.Building;

/**
 * Result of the new building request. A failure unlocks the form for another try.
 */
class SaveCallback implements CompletionListener {
	final NewBuildingActivity activity;
	final Building building;

	SaveCallback(NewBuildingActivity activity, Building building) {
		this.activity = activity;
		this.building = building;
	}

	@Override
	public void onComplete() {
		activity.onBuildingSaved(building);
	}

	@Override
	public void onError(int code, final String msg) {
		activity.saving = false;
		activity.progressDialog.dismiss();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.nameField.setEnabled(true);
				activity.addressField.setEnabled(true);
			}
		});
		activity.showMessage(msg);
	}
}
