/*
 * Shows a Toast with the given message and duration; Toast.makeText needs a thread with a Looper,
 * so this is meant to be posted to the UI thread.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.widget.Toast;

class ShowToastTask implements Runnable {

    final Activity activity;
    final String message;
    final int duration;

    ShowToastTask(Activity activity, String message, int duration){
        this.activity = activity;
        this.message = message;
        this.duration = duration;

    }

    @Override
    public void run() {
        Toast.makeText(activity, message, duration).show();
    }

}
