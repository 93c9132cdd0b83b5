/*
 * Runs the view's smoothPosition on the handler thread and discards any exception it throws.
 */
package com.alrirex.mapcreator.main;

class RefreshTimerTaskRunnable implements Runnable {
	final RefreshTimerTask task;

	RefreshTimerTaskRunnable(RefreshTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			this.task.view.smoothPosition();
		} catch (Exception e) {
		}
	}
}
