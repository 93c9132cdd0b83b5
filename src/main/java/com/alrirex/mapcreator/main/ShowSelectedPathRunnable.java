/*
 * Wraps showSelectedSegmentDialog of MappingActivity in a Runnable so the dialog is opened by
 * posting rather than by a direct call.
 */
package com.alrirex.mapcreator.main;

class ShowSelectedPathRunnable implements Runnable {

    final MappingActivity activity;

    ShowSelectedPathRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the dialog of the path selected on the activity's map view.
        activity.showSelectedSegmentDialog();
    }
}
