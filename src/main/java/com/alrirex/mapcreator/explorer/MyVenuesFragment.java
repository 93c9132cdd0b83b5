/*
 * Venue list tab whose createRequest always returns a VenueSearch with setOwn(true), so every
 * resume issues a request.
 */
package com.alrirex.mapcreator.explorer;

import com.alrirex.internal.backend.VenueSearch;

/**
 * My Venues List Fragment
 */
public class MyVenuesFragment extends BaseVenueListFragment {
    public static MyVenuesFragment newInstance() {
        return new MyVenuesFragment();
    }

    @Override
    protected VenueSearch createRequest() {
        return new VenueSearch()
                .setOwn(true);
    }
}
