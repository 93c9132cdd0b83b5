package com.alrirex.internal.scan;

/**
 * Implementations receive only error-level messages; Logger drops every other level before this
 * point.
 */
public abstract class LogDelegate {
    public abstract void logError(String tag, String msg, Object... args);

    public abstract void logErrorThrowable(String tag, Throwable e, String msg, Object... args);
}
