/*
 * Posts one FlingStepTask per timer tick to the handler, so each fling step runs on the handler's
 * thread and not on the timer's.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;

import java.util.TimerTask;

class FlingTimerTask extends TimerTask{

    final MappingActivity activity;
    final Handler handler;

    FlingTimerTask(MappingActivity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new FlingStepTask(this));
    }

}
