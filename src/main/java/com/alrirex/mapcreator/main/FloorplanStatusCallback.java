package com.alrirex.mapcreator.main;

import android.util.Log;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.MapStatus;

/**
 * Handles floor plan status results: the first success decides mapAvailable, and errors trigger
 * retries.
 */
class FloorplanStatusCallback implements CompletionListener {
	final PositioningActivity activity;
	final MapStatus status;

	FloorplanStatusCallback(PositioningActivity activity, MapStatus status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onComplete() {
		// While the map is being generated, another fetch is scheduled, so this callback keeps
		// polling until generation ends.
		if (this.status.isMapGenerating()) {
			this.activity.showGeneratingMapIcon();
			this.activity.runOnUiThread(
				new DelayedRetryRunnable(this)
			);
		} else {
			this.activity.hideGeneratingMapIcon();
		}

		// Only the first completed fetch sets mapAvailable and closes the progress dialog; later
		// polls only update the progress display.
		if (!this.activity.floorplanStatusChecked) {
			this.activity.floorplanStatusChecked = true;
			this.activity.mapAvailable = this.status.isMapAvailable();
			Util.logDebug("PositioningActivity",
					"mRestClient.fetchFloorplanStatus() completed for floorplan = "
							+ this.activity.selectedFloorplan.getId()
							+ " , mMapGeneratedOk = "
							+ this.activity.mapAvailable);
			this.activity.hideInProgressDialog();

			if (!this.activity.mapAvailable) {
				this.activity.showInformationDialog(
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
						+ this.activity.selectedFloorplan.getId() + ", code: "
						+ errCode + ", message: " + errMessage);
		// Starting from a counter of 0, this allows three immediate retries, four attempts in all,
		// before the retry dialog replaces the progress dialog.
		if (this.activity.retryCount < 3) {
			++this.activity.retryCount;
			Util.logDebug("PositioningActivity", "trying again");
			this.activity.requestFloorplanStatus(); /* try again */
		} else {
			Util.logDebug("PositioningActivity",
					"NOT trying again, calling showRetryMapCheckDialog instead");
			this.activity.hideInProgressDialog();
			this.activity.showRetryMapCheckDialog();
		}
	}
}
