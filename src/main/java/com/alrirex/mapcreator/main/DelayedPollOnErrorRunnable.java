package com.alrirex.mapcreator.main;

/**
 * Runs requestMapStatus 5 seconds after a failed status request.
 */
class DelayedPollOnErrorRunnable implements Runnable {
final ShowProgressOnErrorRunnable parent;

    DelayedPollOnErrorRunnable(final ShowProgressOnErrorRunnable parent) {
    this.parent = parent;
}

    @Override
    public void run() {
                parent.callback.activity.requestMapStatus();
            }
}
