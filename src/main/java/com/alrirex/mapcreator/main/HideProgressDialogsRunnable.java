package com.alrirex.mapcreator.main;

class ActivityUpdateRunnable implements Runnable {

    final MappingActivity activity;

    ActivityUpdateRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Lets callers post hiding of the in-progress dialog as a Runnable.
        activity.hideProgressDialogs();
    }
}
