/*
 * Static logging entry points. Each level has a plain method, and warn and error also have a
 * throwable variant. log maps an Android priority onto those methods, isLoggable reports which
 * priorities can reach output, and tagForClass and tagForName derive prefixed, length-capped tags.
 * The delegate field is static and shared by every caller in the process.
 */
package com.alrirex.internal.scan;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logging facade. Only error messages are passed on to the {@link LogDelegate};
 * messages of other levels are dropped.
 */

public final class Logger {

  /**
   * Error and errorThrowable are the only calls that reach this delegate; every other level is an
   * empty method.
   */
  private static LogDelegate delegate = new AndroidLogDelegate();

  @SuppressWarnings("UnusedParameters")
  public static void verbose(String tag, String msg, Object... args) {
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void debug(String tag, String msg, Object... args) {
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void info(String tag, String msg, Object... args) {
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void warn(String tag, String msg, Object... args) {
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void warnThrowable(String tag, Throwable e, String msg, Object... args) {
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void error(String tag, String msg, Object... args) {
    // The message and arguments are forwarded unformatted; any formatting is left to the delegate.
    delegate.logError(tag, msg, args);
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void errorThrowable(String tag, Throwable e, String msg, Object... args) {
    delegate.logErrorThrowable(tag, e, msg, args);
  }

  @SuppressWarnings({"UnusedParameters", "unused"})
  public static void log(int priority, String tag, Throwable e, String msg, Object... args) {
    // WARN goes through warnThrowable and is therefore dropped; only ERROR is passed on.
    switch (priority) {
      case Log.VERBOSE:
        verbose(tag, msg, args);
        break;
      case Log.DEBUG:
        debug(tag, msg, args);
        break;
      case Log.INFO:
        info(tag, msg, args);
        break;
      case Log.WARN:
        // The throwable reaches only the WARN and ERROR branches; for VERBOSE, DEBUG and INFO it
        // is discarded before the empty level method.
        warnThrowable(tag, e, msg, args);
        break;
      case Log.ERROR:
        errorThrowable(tag, e, msg, args);
        break;
      // This warning about an unknown priority is itself dropped, because warn does nothing.
      default:
        warn(tag, "this log level is not supported: %d", priority);
        break;
    }
  }

  /**
   * A null args array leaves msg untouched; otherwise it is formatted with the US locale.
   */
  static String format(String msg, Object... args) {
    // A call with no varargs still passes an empty array, not null, so the template always goes
    // through String.format. For example, format("100%") throws inside, lands in the catch below
    // and returns "100%" unchanged.
    if (args != null) {
      try {
        // configure the format to use English locale
        msg = String.format(Locale.US, msg, args);
      } catch (IllegalFormatException e) {
        // On a bad format string, the unformatted template is returned and the failure is printed
        // to stderr.
        System.err.println(tagForName("Logger") + ": formatting message failed: " + msg);
      }
    }
    return msg;
  }

  /**
   * Returns true only for ERROR and above, matching what the delegate actually receives.
   */
  public static boolean isLoggable(String tag, int priority) {
    // Android's ASSERT priority is numerically above ERROR, so it also returns true here.
    return Log.ERROR <= priority;
  }

  public static final String tagForClass(Class clazz) {
    // Uses the simple name, so same-named classes in different packages share a tag. An anonymous
    // class has an empty simple name and gets just "Ida".
    return tagForName(clazz.getSimpleName());
  }

  /**
   * Prefixes "Ida" and truncates to 23 characters, the Android log tag length limit; a
   * 25-character name yields "Ida" plus its first 20 characters.
   */
  public static final String tagForName(String name) {
    String simpleName = "Ida" + name;
    return simpleName.length() > 23 ? simpleName.substring(0, 23) : simpleName;
  }

}
