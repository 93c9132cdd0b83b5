/*
 * Static helpers for the SDK: package/version info, the SDK identity strings, request headers and
 * a JSON device payload. Also holds stream/file copying, native-library loading from assets,
 * SHA-256 hex hashing and small conversions. initPackageInfo fills the static package fields that
 * buildPayload reads, so it must run before those fields hold values.
 */
package com.alrirex.internal.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.alrirex.internal.SdkContext;
import com.alrirex.internal.backend.HttpDates;

public final class AppUtils {

  /**
   * Null until initPackageInfo runs; a null packageName is what tells initPackageInfo it still has
   * work to do.
   */
  public static String packageName = null;
  public static String versionName = null;
  public static int versionCode = 0;

  public static String getBaseUrl() {
    return "https://positioning.example";
  }

  public static String getWebSocketUrl() {
    return "wss://positioning.example:443/";
  }

  /**
   * Only the first call does work, because packageName becomes non-null even on failure ("n/a",
   * with versionCode -1). That same first call also installs the elapsed-realtime clock as the
   * time provider for HttpDates.
   */
  public static void initPackageInfo(Context context) {
    if (AppUtils.packageName == null) {
      try {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
            PackageManager.GET_META_DATA);
        AppUtils.packageName = info.packageName;
        AppUtils.versionName = info.versionName;
        AppUtils.versionCode = info.versionCode;
      } catch (Throwable t) {
        AppUtils.packageName = "n/a";
        AppUtils.versionName = "n/a";
        AppUtils.versionCode = -1;
      }
      HttpDates.setTimeProvider(new ElapsedRealtimeClock());
    }
  }

  private static final String SDK_NAME = "positioning-android-sdk";

  private static final String SDK_VERSION = "1.4.2-9999-beta";

  private static final int SDK_BUILD = 9999;

  private static final String SDK_VARIANT = "debug";

  public static final String getSdkName() { return SDK_NAME; }
  public static final String getSdkVersion() { return SDK_VERSION; }
  public static final int getSdkBuild() { return SDK_BUILD; }
  public static final String getSdkVariant() { return SDK_VARIANT; }
  /**
   * With SDK_INT 30 this yields "positioning-android-sdk; 1.4.2-9999-beta-9999; debug; Android
   * 30". The context argument is not used.
   */
  public static String getUserAgent(Context context) {
    return String.format(Locale.US, "%s; %s-%d; %s; Android %d",
        getSdkName(),
        getSdkVersion(),
        getSdkBuild(),
        getSdkVariant(),
        Build.VERSION.SDK_INT);
  }

  public static String getSdkVersionString() {
    return SDK_VERSION;
  }
  public static String getPlatformString() {
    return String.format(Locale.US, "Android %d",
        Build.VERSION.SDK_INT);
  }

  /**
   * Reads the package info again on every call instead of using the cached static fields. The
   * result has the form packageName;versionCode.
   */
  public static String getAppId(Context context) {
    // fall back to "n/a" if the package info cannot be read
    String value = "n/a";
    try {
      PackageInfo info = context.getPackageManager()
          .getPackageInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      value = info.packageName + ";" + info.versionCode;
    } catch (Throwable ignore) {
    }
    return value;
  }

  /**
   * Does nothing for null and swallows only IOException; other exceptions from close still
   * propagate.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignore) {
      }
    }
  }


  /**
   * Copies a native shared lib from the given asset path to a private local file
   * and loads it from there.
   */
  public static void loadNativeLibrary(Context context, String libPath) throws IOException {
    // Copies in 1024-byte chunks into the app-private file "assetlib.so", overwriting it on every
    // call. The output is closed before System.load so the library file is complete when loaded;
    // the finally block closes both streams again without raising errors.
    InputStream inLib = null;
    OutputStream outLib = null;
    try {
      inLib = context.getAssets().open(libPath);
      outLib = context.openFileOutput("assetlib.so", Context.MODE_PRIVATE);
      byte[] buffer = new byte[1024];
      int len;
      while ((len = inLib.read(buffer)) != -1) {
        outLib.write(buffer, 0, len);
      }
      outLib.close();
      System.load(context.getFileStreamPath("assetlib.so").getAbsolutePath());
    } finally {
      AppUtils.closeQuietly(inLib);
      AppUtils.closeQuietly(outLib);
    }
  }

  /**
   * Returns true only if the latch reached zero within the timeout; a timeout or an interrupt both
   * give false.
   */
  public static boolean awaitQuietly(CountDownLatch latch, long timeout, TimeUnit unit) {
    boolean latchReleased = false;
    try {
      latchReleased = latch.await(timeout, unit);
    } catch (InterruptedException ignore) {
    }

    return latchReleased;
  }

  /**
   * Reads the first four bytes as a little-endian int, so bytes[0] is least significant. For
   * example, {0x78, 0x56, 0x34, 0x12} gives 0x12345678. The array needs at least four elements.
   */
  public static int bytesToInt(byte[] bytes) {
    return (bytes[3] & 0xFF) << 24 |
           (bytes[2] & 0xFF) << 16 |
           (bytes[1] & 0xFF) << 8  |
           (bytes[0] & 0xFF);
  }

  /**
   * Builds a raw map of three header values: platform, SDK version and the packageName;versionCode
   * app id.
   */
  public static HashMap buildHeaders(Context context) {
    HashMap headers = new HashMap();
    headers.put("SDK-Platform", getPlatformString());
    headers.put("SDK-Version", getSdkVersionString());
    headers.put("Application-ID", getAppId(context));
    return headers;
  }

  /**
   * TextUtils.isEmpty treats both null and "" as empty; a whitespace-only string is returned
   * unchanged.
   */
  public static String defaultIfEmpty(String str, String defaultStr) {
    return TextUtils.isEmpty(str) ? defaultStr : str;
  }

  /**
   * The "bundle" section reads the static package fields, so initPackageInfo should have run
   * first. The "sdk" section uses the constants above, and the "platform" section uses
   * android.os.Build values.
   */
  public static JSONObject buildPayload(SdkContext context)
      throws UnsupportedEncodingException, NoSuchAlgorithmException, JSONException {

    // The device identifier sent as "idauuid" is the SHA-256 hex of apiKey + "_" + deviceId, so it
    // differs per API key for the same device.
    String uuid = hashedId(context.getCredentials().getApiKey(), context.getDeviceId());

    JSONObject bundle = new JSONObject()
        .put("id", AppUtils.packageName)
        .put("version", AppUtils.versionName);

    JSONObject sdk = new JSONObject()
            .put("id", SDK_NAME)
            .put("version", SDK_VERSION)
            .put("variant", "pub,debug")
            .put("apiLevel", 1);

    JSONObject platform = new JSONObject()
        .put("os", "Android")
        .put("osVersion", Build.VERSION.RELEASE)
        .put("manufacturer", Build.MANUFACTURER)
        .put("device", Build.DEVICE)
        .put("product", Build.PRODUCT)
        .put("model", Build.MODEL)
        .put("board", Build.BOARD)
        .put("hardware", Build.HARDWARE)
        .put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));

    return new JSONObject()
        .put("idauuid", uuid)
        .put("bundle", bundle)
        .put("sdk", sdk)
        .put("platform", platform);
  }

  /**
   * Produces 64 lowercase hex characters, since SHA-256 yields 32 bytes.
   */
  public static String hashedId(String appId, String devId)
      throws UnsupportedEncodingException, NoSuchAlgorithmException {
    return toHex(sha256(appId + "_" + devId));
  }


  private static String toHex(byte[] bytes) {
    StringBuilder builder = new StringBuilder();
    for (byte b : bytes) {
      // Adding 0x100 forces three hex digits, and dropping the first keeps a zero-padded pair. For
      // example, byte 0x0a becomes 0x10a, then "10a", then "0a".
      builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
    }
    return builder.toString();
  }

  private static byte[] sha256(String s)
      throws UnsupportedEncodingException, NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    digest.reset();
    digest.update(s.getBytes("UTF-8"));
    return digest.digest();
  }

  /**
   * FileReader decodes with the platform default charset. The returned count is in chars, not
   * bytes.
   */
  public static long copyFile(File file, Writer output) throws IOException {
    FileReader input = null;
    try {
      input = new FileReader(file);
      return copyStream(input, output);
    } finally {
      closeQuietly(input);
    }
  }

  /**
   * Counts chars copied; the caller must flush and close output.
   */
  public static long copyStream(Reader input, Writer output) throws IOException {
    long count = 0;
    int n;
    char[] buffer = new char[1024];
    while ((n = input.read(buffer)) != -1) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  /**
   * Calls the method by reflection and returns a three-state Boolean. It gives true when the
   * reported state equals 13, false for any other state, and null when the method is absent or the
   * call fails in any way.
   */
  public static Boolean isWifiApEnabled(WifiManager wm) {
    try {
      Method method = wm.getClass().getDeclaredMethod("getWifiApState");
      int state = (Integer) method.invoke(wm);
      return 13 == state;
    } catch (Throwable ignore) {
      return null;
    }
  }

}
