/*
 * Shows a modal, indeterminate, non-cancelable progress dialog with no title or message, then
 * swaps its content for the spinner layout. The dialog is stored on the activity so it can be
 * dismissed later.
 */
package com.alrirex.mapcreator.main;

import android.app.ProgressDialog;

/**
 * Shows the spinner while the building is saved. onBuildingSaved and SaveCallback dismiss it.
 */
class SaveStartedRunnable implements Runnable {
	final NewBuildingActivity activity;

	SaveStartedRunnable(NewBuildingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progressDialog = ProgressDialog.show(activity, null, null, true, false);
		activity.progressDialog.setContentView(R.layout.ida_spinner_dialog);
	}
}
