/*
 * Holds only the mapping screen and calls its hideProgressDialogs each time it runs, so the same
 * instance can be posted more than once.
 */
package com.alrirex.mapcreator.main;

class HideProgressDialogsRunnable implements Runnable {

    final MappingActivity activity;

    HideProgressDialogsRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Lets callers post hiding of the progress dialogs as a Runnable.
        activity.hideProgressDialogs();
    }
}
