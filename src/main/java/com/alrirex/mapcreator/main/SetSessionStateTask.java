/*
 * Captures a positioning state when built and applies it to MappingActivity when run, so the
 * change happens on whatever thread runs it, such as the UI thread.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.PositioningState;

/**
 * When run, passes this single positioning state to setSessionState.
 */
class SetSessionStateTask implements Runnable {

    final MappingActivity activity;
    final PositioningState state;

    SetSessionStateTask(MappingActivity activity, PositioningState state){
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        activity.setSessionState(state);
    }

}
