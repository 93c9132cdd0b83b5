/*
 * Calls loadVenue on the client's venueDetailsActivity, which must be set before this runs;
 * nothing else happens.
 */
package com.alrirex.mapcreator.controller;

class LoadVenueRunnable implements Runnable {
    final RestClient restClient;

    LoadVenueRunnable(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void run() {
        this.restClient.venueDetailsActivity.loadVenue();
    }
}
