package com.alrirex.mapcreator.main;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final PositioningActivity activity;
    final String text;
    final int duration;

    ShowToastRunnable(PositioningActivity activity, String text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(activity.self, text, duration).show();
    }
}
