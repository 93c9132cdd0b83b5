/*
 * Handles the result of one of three requests the mapping screen sends; the request code given at
 * construction picks the branch. A successful upload clears the waiting flags and starts map
 * generation. A successful generation asks for the map status. A successful clear posts the
 * measurement clearing to the UI thread. Every outcome ends by invalidating the options menu, so
 * its items follow the new flags.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;

/**
 * Result of the mapping screen's upload, map generation and clear-map requests. Runs on the
 * request thread.
 */
class MappingRequestListener implements CompletionListener {
    /**
     * Request codes chosen by whoever creates the listener; they select the branch in both
     * callbacks.
     */
    static final int UPLOAD = 0;
    static final int GENERATE = 1;
    static final int CLEAR = 2;

    final MappingActivity activity;
    final int request;

    MappingRequestListener(MappingActivity activity, int request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onComplete() {
        switch (request) {
            case UPLOAD:
                // Posted after the segments' id updates, so the dialog sees them uploaded.
                activity.uploadPending = false;
                activity.waitingSync = false;
                activity.hideProgressDialogs();
                activity.generateMap(true);
                break;
            case GENERATE:
                activity.requestMapStatus();
                break;
            case CLEAR:
                activity.runOnUiThread(new ClearMeasurementsTask(activity));
                break;
        }
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onError(int code, String message) {
        switch (request) {
            case UPLOAD:
                // A failed upload offers a retry instead of going on to generation.
                activity.waitingSync = false;
                activity.showRetrySyncDialog();
                break;
            case GENERATE:
                // Clearing generationRequested lets a later generation be asked for again.
                activity.generationRequested = false;
                activity.runOnUiThread(new MapGenerationFailedRunnable(activity));
                break;
            // A failed clear changes nothing except the menu.
            case CLEAR:
                break;
        }
        activity.invalidateOptionsMenu();
    }
}
