package com.alrirex.mapcreator.main;

class ShowSelectedPathRunnable implements Runnable {

    final MappingActivity activity;

    ShowSelectedPathRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Re-runs path selection handling on the activity when posted.
        activity.showSelectedSegmentDialog();
    }
}
