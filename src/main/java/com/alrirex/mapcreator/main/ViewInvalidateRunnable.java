package com.alrirex.mapcreator.main;

class ViewInvalidateRunnable implements Runnable {
	final FrameTimerThread thread;

	ViewInvalidateRunnable(FrameTimerThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Redraws only when requested or animating; clearing the flag merges repeated requests
		// into one redraw per frame.
		if (this.thread.activity.redrawRequested || this.thread.activity.positioningView.isAnimating()) {
			this.thread.activity.positioningView.invalidate();
			this.thread.activity.redrawRequested = false;
		}
	}
}
