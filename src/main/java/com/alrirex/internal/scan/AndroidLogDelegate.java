/*
 * Sends error messages to Android's Log.e after formatting them with Logger.format. The throwable
 * variant also passes the exception so its stack trace is logged.
 */
package com.alrirex.internal.scan;

import android.util.Log;

public class AndroidLogDelegate extends LogDelegate {

    @Override
    public void logError(String tag, String msg, Object... args) {
        Log.e(tag, Logger.format(msg, args));
    }

    @Override
    public void logErrorThrowable(String tag, Throwable t, String msg, Object... args) {
        Log.e(tag, Logger.format(msg, args), t);
    }
}
