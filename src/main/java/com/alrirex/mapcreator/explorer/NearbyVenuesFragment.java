/*
 * Venue list tab for venues near the device. Its createRequest builds a search around the best
 * last-known location and returns null, after showing an error, when location is off or unknown.
 * While resumed, it watches secure settings, so a change such as turning location on calls
 * refreshLocation. refreshLocation and the My Location menu action both request a single coarse
 * fix through a LocationUpdateListener. onPause removes that listener and stops watching settings.
 */
package com.alrirex.mapcreator.explorer;

import android.content.Context;
import android.database.ContentObserver;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.alrirex.internal.backend.VenueSearch;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.explorer.support.LocationUtils;
import com.alrirex.mapcreator.main.R;

/**
 * Nearby Venues List Fragment
 */
public class NearbyVenuesFragment extends BaseVenueListFragment {
    private ContentObserver settingsObserver;
    private LocationManager locationManager;
    /**
     * The listener for the one pending location request, or null. It is package-visible and
     * replaced each time requestLocation runs.
     */
    LocationListener locationListener;

    public static NearbyVenuesFragment newInstance() {
        return new NearbyVenuesFragment();
    }

    public NearbyVenuesFragment() {
        // The observer is built in the constructor with new Handler(), so its onChange runs on the
        // looper of the thread that creates the fragment.
        settingsObserver = new LocationSettingsObserver(this, new Handler());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // notifyForDescendants is true, so a change to any secure setting, not only location,
        // calls refreshLocation. The matching unregister is in onPause.
        getActivity().getContentResolver().registerContentObserver(
                Settings.Secure.CONTENT_URI, true, settingsObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending location updates are removed before the observer is unregistered, so nothing
        // location-related stays registered while paused.
        stopLocationUpdates();
        getActivity().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_nearby_venues, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_location) {
            // update nearby venues using the current location
            requestLocation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected VenueSearch createRequest() {
        // The location may be null; createNearbyRequest turns that into an error message and a
        // null request.
        Location location = LocationUtils.getBestLastKnownLocation(locationManager);
        return createNearbyRequest(location);
    }

    final void refreshLocation() {
        // With location disabled nothing is requested here; the disabled-location message comes
        // from createNearbyRequest on the next load.
        if (ActivityUtils.isLocationEnabled(getActivity())) {
            // must be updated from current loc
            requestLocation();
        }
    }

    private void stopLocationUpdates() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cleared even when no listener was registered, so later calls are no-ops until
        // requestLocation sets a new one.
        locationListener = null;
    }

    VenueSearch createNearbyRequest(Location location) {
        Log.d("VenueExplorerActivity", "searching nearby venues near: " + location);

        // Order matters: disabled services are reported before a missing fix. For example, with
        // location enabled but no last-known fix, the result is error_could_not_get_location and a
        // null search, so no request is sent.
        if (!ActivityUtils.isLocationEnabled(getActivity())) {
            showErrorMessage(R.string.error_location_services_disabled);
        } else if (location == null) {
            showErrorMessage(R.string.error_could_not_get_location);
        } else {
            // -1 clears any earlier error so the list shows again before the search runs.
            showErrorMessage(-1);
            return new VenueSearch()
                    .setLocation(location.getLatitude(), location.getLongitude(),
                            50000);
        }
        return null;
    }

    private void requestLocation() {
        // Drops any earlier listener so only one single-update request is outstanding at a time.
        stopLocationUpdates();
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        locationListener = new LocationUpdateListener(this);
        // The fix is delivered on the main looper, so the listener can touch views.
        locationManager.requestSingleUpdate(criteria, locationListener, Looper.getMainLooper());
    }
}
