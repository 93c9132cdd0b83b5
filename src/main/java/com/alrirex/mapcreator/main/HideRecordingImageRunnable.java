/*
 * Hides the mapping screen's recording indicator; running it while the image is already hidden
 * changes nothing.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class HideRecordingImageRunnable implements Runnable {

    final MappingActivity activity;

    HideRecordingImageRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // INVISIBLE hides recordingImage but keeps its layout space.
        activity.recordingImage.setVisibility(View.INVISIBLE);
    }
}
