/*
 * Shows a simple dialog with the given title and text and stores it in infoDialog, so the activity
 * keeps a handle to the latest one; no button label is passed.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowInformationRunnable implements Runnable {
    final PositioningActivity activity;
    final String title;
    final String text;

    ShowInformationRunnable(PositioningActivity activity, String title, String text) {
        this.activity = activity;
        this.title = title;
        this.text = text;
    }

    @Override
    public void run() {
        activity.infoDialog = Util.showSimpleDialog(activity.self, title, text, null, true);
    }
}
