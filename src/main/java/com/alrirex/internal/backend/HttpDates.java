/*
 * Static helpers shared by the backend layer for HTTP-format dates, elapsed time, blank checks and
 * quiet cancellation. The time source is a replaceable static TimeProvider, and both httpDateNow
 * and elapsedRealtime read from it. The date interceptor relies on this class to stamp and correct
 * request dates.
 */
package com.alrirex.internal.backend;

import com.alrirex.core.AsyncOperation;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.Preconditions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class HttpDates {

    /**
     * Implemented using the elapsedRealtime method of SystemClock class.
     */
    private static TimeProvider timeProvider = new TimeProvider();

    public static final String tag = Logger.tagForName("BackendWire");

    /**
     * The provider is swapped for every caller in the process, and the previous one is returned so
     * a caller can put it back. A null provider is rejected.
     */
    public static TimeProvider setTimeProvider(TimeProvider provider) {
        TimeProvider previous = timeProvider;
        timeProvider = Preconditions.checkNotNull(provider, "TimeProvider cannot be null");
        return previous;
    }

    public static boolean isBlank(CharSequence text) {
        // Returns true for null, for an empty string and for a string of only whitespace, such as
        // "  ".
        return (text == null) || (text.toString().trim().equals(""));
    }

    /**
     * Get the current elapsed real-time from the time provider in milliseconds.
     * @return milliseconds
     */
    public static long elapsedRealtime() {
        return timeProvider.elapsedRealtime();
    }

    public static Date parseDate(String date) throws ParseException {
        // Parsing is strict to the HTTP date pattern, and ParseException propagates to the caller.
        return newDateFormat().parse(date);
    }

    public static String formatDate(Date date) {
        return newDateFormat().format(date);
    }

    public static String httpDateNow() {
        return formatDate(timeProvider.currentDate());
    }

    /**
     * A new instance is made on each call because SimpleDateFormat is not thread-safe. The zone is
     * fixed to UTC to match the literal GMT in the pattern.
     */
    private static DateFormat newDateFormat() {
        // Date format is "EEE, dd MMM yyyy HH:mm:ss 'GMT'"
        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(new SimpleTimeZone(0, "UTC"));
        return format;
    }

    /**
     * Null is ignored, and any Throwable thrown by cancel is swallowed, so the method never
     * throws.
     */
    public static void closeQuietly(AsyncOperation asyncOperation) {
        if (asyncOperation != null) {
            try {
                asyncOperation.cancel();
            } catch (Throwable ignored) {
            }
        }
    }

}
