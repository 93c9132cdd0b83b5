/*
 * Handles the outcome of a venue list request for BaseVenueListFragment. Success passes the array
 * to showVenues. An I/O error only hides the spinner and leaves the current list in place. An
 * application error calls showVenues(null), which hides the spinner and clears the list.
 */
package com.alrirex.mapcreator.explorer;

import android.app.Activity;
import android.util.Log;

import com.alrirex.core.AlriRexException;
import com.alrirex.core.ResultCallback;

import java.io.IOException;

import org.json.JSONArray;

class VenueListCallback implements ResultCallback {
    final BaseVenueListFragment fragment;

    VenueListCallback(BaseVenueListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        onVenuesLoaded((JSONArray) result);
    }

    public void onVenuesLoaded(JSONArray venues) {
        fragment.showVenues(venues);
    }

    @Override
    public void onIoError(final IOException e) {
        Log.d("VenueExplorerActivity", "i/o error loading venues", e);
        // hide progress spinner if shown
        Activity activity = fragment.getActivity();
        // After the fragment is detached getActivity() is null, so the spinner update is skipped.
        if (activity != null) {
            activity.runOnUiThread(new VenueListErrorRunnable(this));
        }
    }

    @Override
    public void onError(AlriRexException e) {
        Log.e("VenueExplorerActivity", "application error loading venues", e);
        // NOTE: similar code in VenueDetailsCallback
        fragment.showVenues(null);
    }
}
