/*
 * Reads and writes named string and boolean entries of an SDK configuration Bundle, so callers
 * share one set of keys. The getters for the secret and the two endpoints go through BundleCompat
 * with a fallback value, while the API key and the Wi-Fi flag use the Bundle's own getters.
 */
package com.alrirex.internal;

import android.os.Bundle;

import com.alrirex.internal.scan.BundleCompat;

public final class ConfigBundles {
  public static void setApiSecret(Bundle config, String secret) {
    config.putString("apiSecret", secret);
  }

  public static void setApiKey(Bundle config, String key) {
    config.putString("apiKey", key);
  }

  public static String getApiSecret(Bundle config) {
    return BundleCompat.getStringOrDefault(config, "apiSecret", null);
  }

  public static String getApiKey(Bundle config) {
    return config.getString("apiKey");
  }

  public static void setBackendEndpoint(Bundle config, String endpoint) {
    config.putString("backendEndpoint", endpoint);
  }

  public static String getBackendEndpointOrDefault(Bundle config, String defaultValue) {
    return BundleCompat.getStringOrDefault(config, "backendEndpoint", defaultValue);
  }

  public static String getPositioningEndpointOrDefault(Bundle config, String defaultValue) {
    return BundleCompat.getStringOrDefault(config, "positioningEndpoint", defaultValue);
  }

  /**
   * Returns def when the flag is absent; SdkContext passes false, so Wi-Fi scanning stays enabled
   * unless the flag is set in the params.
   */
  public static boolean isWifiScanningDisabled(Bundle config, boolean def) {
    return config.getBoolean("wifiScanningDisabled", def);
  }
}
