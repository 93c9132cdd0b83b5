/*
 * Runs on the UI thread and redraws the map view only when it is dirty or animating, then clears
 * the dirty flag.
 */
package com.alrirex.mapcreator.main;

class ViewInvalidateRunnable implements Runnable {
	final FrameTimerThread thread;

	ViewInvalidateRunnable(FrameTimerThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (this.thread.activity.viewDirty || this.thread.activity.indoorMapView.isAnimating()) {
			this.thread.activity.indoorMapView.invalidate();
			this.thread.activity.viewDirty = false;
		}
	}
}
