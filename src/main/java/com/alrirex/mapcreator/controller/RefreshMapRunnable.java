/*
 * Works on client.activity, which is non-null only when a mapping screen created the client.
 */
package com.alrirex.mapcreator.controller;

/**
 * Refreshes the client's activity first, then hides its progress indicator.
 */
class RefreshMapRunnable implements Runnable {
	final RestClient	client;

	RefreshMapRunnable(RestClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.activity.refresh();
		client.activity.hideProgress();
	}
}
