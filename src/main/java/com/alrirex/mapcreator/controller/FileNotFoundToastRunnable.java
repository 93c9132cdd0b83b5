/*
 * Runnable that, when run, shows a long toast on the handler's client activity saying the given
 * path was not found.
 */
package com.alrirex.mapcreator.controller;

import android.widget.Toast;

class FileNotFoundToastRunnable implements Runnable {
	
	final FloorDownloadHandler handler;
	final String path;

	FileNotFoundToastRunnable(FloorDownloadHandler handler, String path) {
		this.handler = handler;
		this.path = path;
	}

	@Override
	public void run() {
		handler.restClient.activity.showToast("Error: file not found: " + path, Toast.LENGTH_LONG);
	}
}
