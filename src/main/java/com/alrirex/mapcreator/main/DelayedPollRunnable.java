/*
 * Posted with a delay by ShowProgressOnCompleteRunnable, which it reaches through its parent's
 * callback to issue one new status request.
 */
package com.alrirex.mapcreator.main;

/**
 * Runs requestMapStatus 5 seconds after a still-generating result.
 */
class DelayedPollRunnable implements Runnable {
final ShowProgressOnCompleteRunnable parent;

    DelayedPollRunnable(final ShowProgressOnCompleteRunnable parent) {
    this.parent = parent;
}

    @Override
    public void run() {
                parent.callback.activity.requestMapStatus();
            }
}
