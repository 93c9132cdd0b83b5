package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.PositioningState;

/**
 * Its body matches ApplyPointUpdateTask: the point goes to onPositionUpdate unchanged.
 */
class ApplyPointUpdateDelayedTask implements Runnable {

    final MappingActivity activity;
    final PositioningState point;

    ApplyPointUpdateDelayedTask(MappingActivity activity, PositioningState point){
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void run() {
        activity.onPositionUpdate(point);
    }

}
