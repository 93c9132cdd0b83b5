package com.alrirex.mapcreator.main;

import android.util.Log;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.StatusFlags;

/**
 * Handles floor plan status results: the first success decides mapGeneratedOk, and errors trigger
 * retries.
 */
class FloorplanStatusCallback implements CompletionListener {
	final PositioningActivity activity;
	final StatusFlags status;

	FloorplanStatusCallback(PositioningActivity activity, StatusFlags status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onComplete() {
		// While the status is visible, another fetch is scheduled, so this callback keeps polling
		// until the status is no longer visible.
		if (this.status.isVisible()) {
			this.activity.showMapGenerationProgress();
			this.activity.runOnUiThread(
				new DelayedRetryRunnable(this)
			);
		} else {
			this.activity.hideMapGenerationProgress();
		}

		// Only the first completed fetch sets mapGeneratedOk and closes the progress dialog; later
		// polls only update the progress display.
		if (!this.activity.floorplanStatusChecked) {
			this.activity.floorplanStatusChecked = true;
			this.activity.mapGeneratedOk = this.status.isActive();
			Util.logDebug("PositioningActivity",
					"mRestClient.fetchFloorplanStatus() completed for floorplan = "
							+ this.activity.floorplan.getId()
							+ " , mMapGeneratedOk = "
							+ this.activity.mapGeneratedOk);
			this.activity.hideProgressDialog();

			if (!this.activity.mapGeneratedOk) {
				this.activity.showInfoDialog(
					activity.getString(R.string.positioning_no_map_generated_title),
					activity.getString(R.string.positioning_no_map_generated_message)
				);
			} else {
				this.activity.onMapGenerated();
			}
		}
	}

	@Override
	public void onError(int errCode, String errMessage) {
		Log.w("PositioningActivity",
				"fetch floor plan status failed for "
						+ this.activity.floorplan.getId() + ", code: "
						+ errCode + ", message: " + errMessage);
		// Starting from a counter of 0, this allows three immediate retries, four attempts in all,
		// before the retry dialog replaces the progress dialog.
		if (this.activity.floorplanStatusRetries < 3) {
			++this.activity.floorplanStatusRetries;
			Util.logDebug("PositioningActivity", "trying again");
			this.activity.fetchFloorplanStatus(); /* try again */
		} else {
			Util.logDebug("PositioningActivity",
					"NOT trying again, calling showRetryMapCheckDialog instead");
			this.activity.hideProgressDialog();
			this.activity.showRetryMapCheckDialog();
		}
	}
}
