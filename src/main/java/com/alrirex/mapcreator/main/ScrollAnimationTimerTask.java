/*
 * Carries the settings of one scroll animation. On each timer tick it posts a
 * ScrollAnimationStepTask to the handler, so the step runs on the handler's thread.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;

import java.util.TimerTask;

class ScrollAnimationTimerTask extends TimerTask{

    final MappingActivity activity;
    final Handler handler;
    /**
     * The step limit is checked against the activity's scrollStepCount, not counted down inside
     * this task.
     */
    final int remaining;
    final float deltaX;
    final float deltaY;
    final boolean updateCenter;

    ScrollAnimationTimerTask(MappingActivity activity, Handler handler, int remaining, float deltaX, float deltaY, boolean updateCenter){

        this.activity = activity;
        this.handler = handler;
        this.remaining = remaining;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.updateCenter = updateCenter;

    }

    @Override
    public void run() {
        handler.post(new ScrollAnimationStepTask(this));
    }

}
