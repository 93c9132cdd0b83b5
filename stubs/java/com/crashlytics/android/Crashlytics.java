// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (served by no public registry): crash reporting that only logs.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException: " + throwable);
    }
}
