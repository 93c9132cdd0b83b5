/*
 * Run on the UI thread by MapStatusCallback once generation is no longer active. It hides the
 * progress dialogs and the generating indicator.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final MapStatusCallback callback;

    HideProgressRunnable(final MapStatusCallback callback) {
    this.callback = callback;
}

    @Override
    public void run() {
        callback.activity.hideProgressDialogs();
        callback.activity.generatingImage.setVisibility(View.INVISIBLE);
    }
}
