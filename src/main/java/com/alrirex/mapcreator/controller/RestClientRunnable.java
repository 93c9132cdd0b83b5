package com.alrirex.mapcreator.controller;

class RestClientRunnable implements Runnable {
    final RestClient restClient;

    RestClientRunnable(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void run() {
        this.restClient.venueDetailsActivity.loadVenue();
    }
}
