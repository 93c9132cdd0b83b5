/*
 * UI-thread step for VenueListCallback.onIoError: it hides the spinner through
 * setLoadingVisible(false) and leaves the list unchanged.
 */
package com.alrirex.mapcreator.explorer;

class VenueListErrorRunnable implements Runnable {
    final VenueListCallback owner;

    VenueListErrorRunnable(VenueListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.setLoadingVisible(false);
    }
}
