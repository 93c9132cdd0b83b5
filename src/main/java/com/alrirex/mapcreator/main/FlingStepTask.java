/*
 * Advances a fling by one frame. It moves the activity's matrix by a sixtieth of the pending
 * velocity and bounces off the bounds. It also decays the velocity and cancels redrawTimer once
 * the motion is negligible.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Matrix;

import com.alrirex.mapcreator.controller.Util;

class FlingStepTask implements Runnable {

    final FlingTimerTask task;

    FlingStepTask(FlingTimerTask task){
        this.task = task;
    }

    public void run() {
        try {
            // One sixtieth of the velocity per tick: a pendingScrollX of 600 gives a dx of 10.
            float dx = task.activity.pendingScrollX * (1.0f  / 60.0f);
            float dy = task.activity.pendingScrollY * (1.0f / 60.0f);
            Matrix newMatrix = new Matrix(task.activity.matrix);
            boolean[] res = task.activity.getScrollableAxes(newMatrix, dx, dy);
            if(res[0] == false)
                dx = 0.0f;
            if(res[1] == false)
                dy = 0.0f;
            // Both steps under 0.025 means each axis has velocity below 1.5 or is blocked; the
            // timer is then cancelled if it is still set.
            if(Math.abs(dx) < 0.025 && Math.abs(dy) < 0.025){
                if (task.activity.redrawTimer != null)
                {
                    task.activity.redrawTimer.cancel();
                    task.activity.redrawTimer = null;
                }
            }
            else{

                newMatrix.postTranslate(dx,dy);
                float t[] = new float[2];
                task.activity.clampMatrixToBounds(newMatrix, t, false, false);
                // If clampMatrixToBounds had to correct an axis, that axis's velocity reverses at 40%,
                // bouncing off the edge.
                if(t[0] != 0.0f)
                    task.activity.pendingScrollX = - task.activity.pendingScrollX * 0.4f;
                if(t[1] != 0.0f)
                    task.activity.pendingScrollY = - task.activity.pendingScrollY * 0.4f;
                task.activity.setMatrix(newMatrix);
                // Velocity decays 5% per step, e.g. 600, 570, 541.5; after a bounce, 600 becomes
                // -240 and then -228.
                task.activity.pendingScrollX *= 0.95f;
                task.activity.pendingScrollY *= 0.95f;
            }
        } catch(Exception e) {
            // Errors are logged and the step is skipped; the timer keeps firing.
            Util.logException(e);
        }
    }

}
