package com.alrirex.mapcreator.controller;

import android.widget.Toast;

class FileNotFoundToastRunnable implements Runnable {
	
	final FloorDownloadHandler outer;
	final String path;

	FileNotFoundToastRunnable(FloorDownloadHandler o, String p) {
		outer = o;
		path = p;
	}

	@Override
	public void run() {
		// Shows the missing path verbatim in a long toast.
		outer.restClient.activity.showToast("Error: file not found: " + path, Toast.LENGTH_LONG);
	}
}
