/*
 * Posted by showVenues onto the RecyclerView. It hides the spinner, then hands the venues to the
 * adapter with animation on; the venues are null after an application error.
 */
package com.alrirex.mapcreator.explorer;

import org.json.JSONArray;

class VenueListLoadRunnable implements Runnable {
    final BaseVenueListFragment fragment;
    final JSONArray venues;

    VenueListLoadRunnable(BaseVenueListFragment fragment, JSONArray venues) {
        this.fragment = fragment;
        this.venues = venues;
    }

    @Override
    public void run() {
        fragment.setLoadingVisible(false);
        fragment.adapter.setVenues(venues, true);
    }
}
