/*
 * On each timer tick, posts a RefreshTimerTaskRunnable to the handler, so position smoothing runs
 * on the handler's thread, not the timer thread.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final PositioningView view;
	final Handler handler;

	RefreshTimerTask(PositioningView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.post(
			new RefreshTimerTaskRunnable(this)
		);
	}
}
