package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowStatusRunnable implements Runnable {
    final PositioningActivity activity;
    final String text;

    ShowStatusRunnable(PositioningActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Util.showSimpleDialog(activity.self, null, text, null, true);
    }
}
