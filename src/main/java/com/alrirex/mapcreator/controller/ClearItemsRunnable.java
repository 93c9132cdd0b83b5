/*
 * Runnable that clears the items shown by the RestClient's activity and ends its progress display.
 */
package com.alrirex.mapcreator.controller;

/**
 * Hides progress, then hands the activity's setItems a null list.
 */
class ClearItemsRunnable implements Runnable {
	final RestClient	client;

	ClearItemsRunnable(RestClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.activity.hideProgress();
		client.activity.setItems(null);
	}
}
