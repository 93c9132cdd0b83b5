package com.alrirex.mapcreator.main;

import android.view.View;

class HideMapViewRunnable implements Runnable {

    final MappingActivity activity;

    HideMapViewRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE hides recordingImage but keeps its layout space.
        activity.recordingImage.setVisibility(View.INVISIBLE);
    }
}
