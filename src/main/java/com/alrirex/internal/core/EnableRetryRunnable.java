/*
 * Delayed runnable that re-requests HIPRI on the owner, periodically refreshing the connection.
 */
package com.alrirex.internal.core;

class EnableRetryRunnable implements Runnable {
    final LegacyHipriNetwork owner;
    EnableRetryRunnable(LegacyHipriNetwork owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.requestHipri();
    }
}
