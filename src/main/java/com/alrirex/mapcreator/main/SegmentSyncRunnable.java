package com.alrirex.mapcreator.main;

/**
 * Delivers the callback's downloaded segments to its activity's onSegmentsLoaded;
 * SegmentSyncCallback runs it on the UI thread.
 */
class SegmentSyncRunnable implements Runnable {

    final SegmentSyncCallback parent;

    SegmentSyncRunnable(SegmentSyncCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        parent.activity.onSegmentsLoaded(parent.segments);
    }
}
