package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.PositioningState;

/**
 * When run, passes this single positioning state to setSessionState.
 */
class ApplyPointUpdateTask implements Runnable {

    final MappingActivity activity;
    final PositioningState point;

    ApplyPointUpdateTask(MappingActivity activity, PositioningState point){
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void run() {
        activity.setSessionState(point);
    }

}
