package com.alrirex.mapcreator.main;

import android.graphics.Matrix;

class FlingStep implements Runnable {
	final FlingTimerTask2 timerTask;
	
	FlingStep(final FlingTimerTask2 p){
		timerTask=p;
	}

	@Override
	public void run() {
		try {
			// One step per 1/60 s. For example, 600 px/s moves 10 px per step.
			float dx = timerTask.activity.flingVelocityX * (1f/60f);
			float dy = timerTask.activity.flingVelocityY * (1f/60f);
			final Matrix mod = new Matrix(timerTask.activity.baseMatrix);		
			// Boolean values of free positions for dx/dy are returned from clampTranslation
			final boolean positions[] = timerTask.activity.clampTranslation(mod, dx, dy);
			if (!positions[0]) dx = 0f;		
			if (!positions[1]) dy = 0f;		
			// The fling ends once both offsets fall below .025 px.
			if (Math.abs(dx) < .025 && Math.abs(dy) < .025) {
				timerTask.activity.flingTask.cancel();
				timerTask.activity.flingTask = null;
				return;
			}
			mod.postTranslate(dx, dy);
			float tmp[] = new float[2];
			timerTask.activity.fitMatrix(mod, tmp, false, false);
			// Invert velocity after hitting border!
			if (tmp[0] != 0f) timerTask.activity.flingVelocityX = -timerTask.activity.flingVelocityX * .5f;
			if (tmp[1] != 0f) timerTask.activity.flingVelocityY = -timerTask.activity.flingVelocityY * .5f;
			timerTask.activity.applyMatrix(mod);
			// degrade and release speed
			timerTask.activity.flingVelocityX *= .95f;
			timerTask.activity.flingVelocityY *= .95f;
		} catch (Exception e2) {
			// exceptions are ignored
		}
	}
}
