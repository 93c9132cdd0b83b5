/*
 * Reaches the mapping screen through handler.restClient.activity, which is null unless a mapping
 * screen created the client; the text comes from string resources.
 */
package com.alrirex.mapcreator.controller;

import android.widget.Toast;

import com.alrirex.mapcreator.main.R;

/**
 * Shows the mapping-sync-failed message as a long toast for a ModelDownloadHandler.
 */
class ModelDownloadSyncFailedToastRunnable implements Runnable {
	
	final ModelDownloadHandler handler;

	ModelDownloadSyncFailedToastRunnable(ModelDownloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.restClient.activity.showToast(
				handler.restClient.activity.getString(R.string.dialog_message_mapping_sync_failed), 
				Toast.LENGTH_LONG);
	}
}
