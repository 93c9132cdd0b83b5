/*
 * Gives a Bundle string lookup with a default that behaves the same below and above API 21.
 */
package com.alrirex.internal.scan;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

/**
 * Utilities related to Bundles.
 */
public final class BundleCompat {

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static String getStringOrDefault(Bundle bundle, String key, String defaultValue) {
    // The two-argument getString exists only from API 21; older releases get the same effect by
    // mapping a null result to the default.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return bundle.getString(key, defaultValue);
    }
    final String value = bundle.getString(key);
    return (value == null) ? defaultValue : value;
  }

}
