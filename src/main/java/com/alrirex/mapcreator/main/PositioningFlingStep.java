/*
 * Moves the positioning map by one frame of a fling, using the velocity stored on the activity.
 * Each step copies the matrix, zeroes the axes that cannot scroll, clamps the moved matrix and
 * installs it. It then damps both velocities by 5%. Once both per-step offsets are tiny, it
 * cancels and clears the activity's scrollTimer, which ends the fling.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Matrix;

class PositioningFlingStep implements Runnable {
	final PositioningFlingTimerTask timerTask;
	
	PositioningFlingStep(final PositioningFlingTimerTask timerTask){
		this.timerTask = timerTask;
	}

	@Override
	public void run() {
		try {
			// One step per 1/60 s. For example, 600 px/s moves 10 px per step.
			float dx = timerTask.activity.velocityX * (1f/60f);
			float dy = timerTask.activity.velocityY * (1f/60f);
			final Matrix mod = new Matrix(timerTask.activity.matrix);		
			// Boolean values of free positions for dx/dy are returned from getScrollableAxes
			final boolean positions[] = timerTask.activity.getScrollableAxes(mod, dx, dy);
			if (!positions[0]) dx = 0f;		
			if (!positions[1]) dy = 0f;		
			// The fling ends once both offsets fall below .025 px.
			if (Math.abs(dx) < .025 && Math.abs(dy) < .025) {
				timerTask.activity.scrollTimer.cancel();
				timerTask.activity.scrollTimer = null;
				return;
			}
			mod.postTranslate(dx, dy);
			float tmp[] = new float[2];
			timerTask.activity.clampMatrixToBounds(mod, tmp, false, false);
			// Invert velocity after hitting border!
			if (tmp[0] != 0f) timerTask.activity.velocityX = -timerTask.activity.velocityX * .5f;
			if (tmp[1] != 0f) timerTask.activity.velocityY = -timerTask.activity.velocityY * .5f;
			timerTask.activity.setMatrix(mod);
			// degrade and release speed
			timerTask.activity.velocityX *= .95f;
			timerTask.activity.velocityY *= .95f;
		} catch (Exception e) {
			// exceptions are ignored
		}
	}
}
