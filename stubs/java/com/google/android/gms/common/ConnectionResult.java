// Stand-in for Google Play services' ConnectionResult, beside the availability check's stand-in (the real check needs
// Google's signed Play services app on the device, which can't be had here): the status code the app compares with.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
