/*
 * Waits five seconds, then asks the activity for the floor plan status again by posting a
 * RetryFetchRunnable.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;

class DelayedRetryRunnable implements Runnable {
	final FloorplanStatusCallback statusCallback;

	DelayedRetryRunnable(FloorplanStatusCallback statusCallback) {
		this.statusCallback = statusCallback;
	}

	@Override
	public void run() {
		// new Handler() binds to the running thread's Looper; the status callback runs this via
		// runOnUiThread.
		Handler h = new Handler();
		h.postDelayed(
				new RetryFetchRunnable(this), 5000);
	}
}
