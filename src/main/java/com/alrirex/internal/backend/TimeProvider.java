/*
 * Default time source for HttpDates. It can be replaced to control the clock.
 */
package com.alrirex.internal.backend;

import android.os.SystemClock;

import java.util.Date;

public class TimeProvider {

    /**
     * This clock is monotonic, so it is suitable for measuring deltas.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date currentDate() {
        return new Date();
    }

}
