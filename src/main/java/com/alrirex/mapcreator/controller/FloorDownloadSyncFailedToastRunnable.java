/*
 * Runnable that shows the sync-failure notice, reading the message from app resources each time it
 * runs.
 */
package com.alrirex.mapcreator.controller;

import android.widget.Toast;

import com.alrirex.mapcreator.main.R;

/**
 * Shows the mapping-sync-failed message as a long toast for a FloorDownloadHandler.
 */
class FloorDownloadSyncFailedToastRunnable implements Runnable {
	
	final FloorDownloadHandler handler;

	FloorDownloadSyncFailedToastRunnable(FloorDownloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// The string is looked up when run() executes, so it follows the activity's current
		// resource configuration.
		handler.restClient.activity.showToast(
				handler.restClient.activity.getString(R.string.dialog_message_mapping_sync_failed), 
				Toast.LENGTH_LONG);
	}
}
