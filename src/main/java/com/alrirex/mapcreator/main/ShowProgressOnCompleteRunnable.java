/*
 * Run on the UI thread while generation is still active. It shows the generating indicator and,
 * 5000 ms later, runs DelayedPollRunnable on this thread's Handler.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;
import android.view.View;

class ShowProgressOnCompleteRunnable implements Runnable {
    final MapStatusCallback callback;

    ShowProgressOnCompleteRunnable(final MapStatusCallback callback) {
    this.callback = callback;
}

    @Override
    public void run() {
        callback.activity.generatingImage.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new DelayedPollRunnable(this), 5000);
    }
}
