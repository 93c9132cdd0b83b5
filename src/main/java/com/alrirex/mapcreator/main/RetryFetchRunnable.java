/*
 * Asks for the floor plan status again, reaching the activity through the delayed retry's
 * callback.
 */
package com.alrirex.mapcreator.main;

class RetryFetchRunnable implements Runnable {
	final DelayedRetryRunnable delayedRetry;

	RetryFetchRunnable(DelayedRetryRunnable delayedRetry) {
		this.delayedRetry = delayedRetry;
	}

	@Override
	public void run() {
		this.delayedRetry.statusCallback.activity.requestFloorplanStatus();
	}
}
