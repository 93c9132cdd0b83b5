/*
 * UI-thread step for VenueDetailsCallback.onIoError that sets the activity's view state to the
 * error_loading_failed message.
 */
package com.alrirex.mapcreator.explorer;

import com.alrirex.mapcreator.main.R;

class VenueDetailsErrorRunnable implements Runnable {
    final VenueDetailsCallback owner;

    VenueDetailsErrorRunnable(VenueDetailsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.updateViewState(false, R.string.error_loading_failed);
    }
}
