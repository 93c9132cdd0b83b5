/*
 * Holds one static helper; the scan asks each provider in turn and keeps no state.
 */
package com.alrirex.mapcreator.explorer.support;

import android.location.Location;
import android.location.LocationManager;

public final class LocationUtils {

    /**
     * Returns the newest last known fix of the enabled providers, or null if none has one.
     */
    public static Location getBestLastKnownLocation(LocationManager locationManager) {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Fix times are compared strictly, so on a tie the fix found first is kept; fixes at
            // 1000 and 2000 ms give the second.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
