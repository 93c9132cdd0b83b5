package com.alrirex.mapcreator.controller;

import android.widget.Toast;

import com.alrirex.mapcreator.main.R;

/**
 * Shows the mapping-sync-failed message as a long toast for a ModelDownloadHandler.
 */
class ModelDownloadSyncFailedToastRunnable implements Runnable {
	
	final ModelDownloadHandler outer;

	ModelDownloadSyncFailedToastRunnable(ModelDownloadHandler o) {
		outer = o;
	}

	@Override
	public void run() {
		outer.restClient.activity.showToast(
				outer.restClient.activity.getString(R.string.dialog_message_mapping_sync_failed), 
				Toast.LENGTH_LONG);
	}
}
