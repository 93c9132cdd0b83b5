/*
 * Background loop that asks the UI thread to redraw the map at about 62 frames per second until
 * stopRunning is called. Each redraw is skipped unless the view is dirty or animating. The loop
 * shares lastFrameTime with the activity.
 */
package com.alrirex.mapcreator.main;

import android.os.Process;

import com.alrirex.mapcreator.controller.AppFlags;

public class FrameTimerThread extends Thread {
	/**
	 * volatile so the loop sees a stop set from another thread.
	 */
	private volatile boolean stopped = false;
	final PositioningActivity activity;

	public FrameTimerThread(PositioningActivity activity) {
		super();
		this.activity = activity;
	}

	public void stopRunning() {
		this.stopped = true;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		while (!this.stopped) {
			if (this.activity.mapImage != null) {
				this.activity.self.runOnUiThread( new ViewInvalidateRunnable(this) );

				final long newtime = System.nanoTime();
				final long frametime = (newtime - this.activity.lastFrameTime) / 1000000;
				this.activity.lastFrameTime = newtime;
				// 1000 / 62 is 16 in integer math, so a 5 ms gap since the last pass leaves an 11
				// ms sleep, and a gap of 16 ms or more skips the sleep.
				long sleep = 1000 / 62 - frametime;
				// Only a negative frametime gives more than one frame; the sleep is capped at 16
				// ms.
				if (sleep > 1000 / 62)
					sleep = 1000 / 62;
				if (sleep > 0)
					try {
						Thread.sleep(sleep);
					} catch (final InterruptedException e) {
						if (AppFlags.debugEnabled)
							e.printStackTrace();
					}
			} else {
				// No image yet (still downloading): wait a frame instead of spinning.
				try {
					Thread.sleep(1000 / 62);
				} catch (final InterruptedException e) {
				}
			}
		}
	}
}
