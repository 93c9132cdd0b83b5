/*
 * Delivers the result of loading one venue to VenueDetailsActivity. On success the JSON is stored
 * in activity.venueJson before onVenueLoaded(venue, true) runs. An I/O error posts a
 * VenueDetailsErrorRunnable to the UI thread to show the loading-failed state. An application
 * error is logged and onVenueLoaded is called with null.
 */
package com.alrirex.mapcreator.explorer;

import android.util.Log;

import com.alrirex.core.AlriRexException;
import com.alrirex.core.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Callback for loading of the details of a single venue.
 */
class VenueDetailsCallback implements ResultCallback {
    final VenueDetailsActivity activity;

    VenueDetailsCallback(VenueDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not a JSONObject throws ClassCastException here.
        onVenueLoaded((JSONObject) result);
    }

    public void onVenueLoaded(JSONObject venue) {
        Log.d(VenueDetailsActivity.TAG, "venue loaded: " + venue);
        activity.venueJson = venue;
        activity.onVenueLoaded(venue, true);
    }

    @Override
    public void onIoError(IOException e) {
        // The runnable reaches the activity through this callback's activity field.
        activity.runOnUiThread(new VenueDetailsErrorRunnable(this));
        Log.w(VenueDetailsActivity.TAG, "could not load venue", e);
    }

    @Override
    public void onError(AlriRexException e) {
        Log.w(VenueDetailsActivity.TAG, "error loading venue", e);
        // NOTE: similar code in VenueListCallback
        activity.onVenueLoaded(null, true);
    }
}
