/*
 * Performs one step of a fixed-offset scroll animation. It moves the activity's matrix by deltaX
 * and deltaY, clamps it to bounds and optionally shifts touchPoint and velocity. It cancels
 * redrawTimer when the step limit is reached or neither axis can move.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Matrix;

class ScrollAnimationStepTask implements Runnable {

    final ScrollAnimationTimerTask task;

    ScrollAnimationStepTask(ScrollAnimationTimerTask task){
        this.task = task;
    }

    @Override
    public void run() {
        try {

            // scrollStepCount lives on the activity and counts up to remaining; with remaining 10
            // and deltaX 5, at most 10 steps move 50 in total.
            if (task.activity.scrollStepCount < task.remaining)
            {
                task.activity.scrollStepCount++;
                float dx = task.deltaX;
                float dy = task.deltaY;

                Matrix newMatrix = new Matrix(task.activity.matrix);

                boolean[] res = task.activity.getScrollableAxes(newMatrix, dx, dy);
                if(res[0] == false)
                    dx = 0.0f;
                if(res[1] == false)
                    dy = 0.0f;

                // When both axes are blocked, the animation ends early, before the step limit.
                if (dx == 0 && dy == 0) {
                    task.activity.redrawTimer.cancel();
                    task.activity.redrawTimer = null;
                } else {
                    newMatrix.postTranslate(dx, dy);

                    // Passing null means the correction is not reported back, so unlike the fling
                    // there is no bounce.
                    task.activity.clampMatrixToBounds(newMatrix, null, false, false);

                    task.activity.setMatrix(newMatrix);

                    if (task.updateCenter) {

                        // touchPoint and velocity move by the offset taken before clampMatrixToBounds
                        // corrected the matrix.
                        task.activity.touchPoint.x += dx;
                        task.activity.touchPoint.y += dy;

                        task.activity.velocityX += dx;
                        task.activity.velocityY += dy;

                    }
                }
            } else{
                task.activity.redrawTimer.cancel();
                task.activity.redrawTimer = null;
            }
        } catch (Exception e) {
            // A failed animation step is skipped silently
        }
    }

}
