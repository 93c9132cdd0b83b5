/*
 * Sends each change under the watched settings URI to NearbyVenuesFragment.refreshLocation;
 * onChange runs on the Handler given to the constructor.
 */
package com.alrirex.mapcreator.explorer;

import android.database.ContentObserver;
import android.os.Handler;

class LocationSettingsObserver extends ContentObserver {
    final NearbyVenuesFragment fragment;

    LocationSettingsObserver(NearbyVenuesFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.refreshLocation();
    }
}
