/*
 * A timer task that, on each tick, hands one fling step for its activity to the handler given at
 * construction.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;

import java.util.TimerTask;

/**
 * A TimerTask for flinging
 */
class PositioningFlingTimerTask extends TimerTask {
	final PositioningActivity activity;
	final Handler handler;
	
	PositioningFlingTimerTask(final PositioningActivity activity, final Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
    @Override
    public void run() {
        // Runs on the timer thread, so each step is posted to the handler's thread.
        handler.post(new PositioningFlingStep(this));
    }
}
