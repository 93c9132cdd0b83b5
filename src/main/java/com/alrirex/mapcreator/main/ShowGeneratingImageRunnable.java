/*
 * Reveals MappingActivity's generating indicator from a posted Runnable; it only ever makes the
 * view visible and never hides it.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class ShowGeneratingImageRunnable implements Runnable {

    final MappingActivity activity;

    ShowGeneratingImageRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Makes generatingImage visible; the view must be non-null when run.
        activity.generatingImage.setVisibility(View.VISIBLE);
    }
}
