/*
 * Error-path twin of ShowProgressOnCompleteRunnable: after a failed status request, it sets the
 * indicator visible and retries through DelayedPollOnErrorRunnable after 5000 ms.
 */
package com.alrirex.mapcreator.main;

import android.os.Handler;
import android.view.View;

class ShowProgressOnErrorRunnable implements Runnable {
final MapStatusCallback callback;

    ShowProgressOnErrorRunnable(final MapStatusCallback callback) {
    this.callback = callback;
}

    @Override
    public void run() {
        callback.activity.generatingImage.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new DelayedPollOnErrorRunnable(this), 5000);
    }
}
