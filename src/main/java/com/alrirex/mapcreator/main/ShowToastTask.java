package com.alrirex.mapcreator.main;

import android.widget.Toast;

/**
 * Shows a toast. The duration is meant to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
class ShowToastTask implements Runnable {

    final MappingActivity activity;
    final String message;
    final int duration;

    ShowToastTask(MappingActivity activity, String message, int duration){
        this.activity = activity;
        this.message = message;
        this.duration = duration;

    }

    @Override
    public void run() {
        Toast.makeText(activity.self, message, duration).show();
    }

}
