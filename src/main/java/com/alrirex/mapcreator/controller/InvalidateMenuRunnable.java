/*
 * Runnable that hides the activity's progress indicator and then rebuilds its options menu.
 */
package com.alrirex.mapcreator.controller;

class InvalidateMenuRunnable implements Runnable {
	final RestClient	client;

	InvalidateMenuRunnable(RestClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.activity.hideProgress();
		client.activity.invalidateOptionsMenu();
	}
}
