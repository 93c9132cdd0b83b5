/*
 * Static helpers used by the controller classes: id hashing, applying bundled fonts to view trees,
 * network checks, angle arithmetic in degrees, diagnostics files, image encoding and a simple
 * dialog. Font state lives in three static Typeface fields; loadFonts fills them and the
 * applyTypeface overloads read them, so loadFonts must run before fonts are applied. The number
 * formatter is one shared static, configured once in the static initialiser. Most errors go
 * through logException, which writes to the Android log and to Crashlytics.
 */
package com.alrirex.mapcreator.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.alrirex.mapcreator.main.MappingActivity;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.model.ImageFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Util {
  private static final String TAG = "Util";

  private static NumberFormat decimalFormat = null;

  static {
    // Locale.US fixes '.' as the decimal separator. With grouping off and exactly three fraction
    // digits, 1234.5 formats as "1234.500" and 0.0004 as "0.000".
    decimalFormat = NumberFormat.getInstance(Locale.US);
    decimalFormat.setGroupingUsed(false);
    decimalFormat.setMinimumFractionDigits(3);
    decimalFormat.setMaximumFractionDigits(3);
  }

  /**
   * Raises the Apache HTTP wire and header loggers to their most verbose level, both in
   * java.util.logging and through commons-logging SimpleLog properties, so request bytes and
   * headers reach the logs.
   */
  public static void configureHttpLogging() {
    Logger.getLogger("org.apache.http.wire").setLevel(Level.FINEST);
    Logger.getLogger("org.apache.http.headers").setLevel(Level.FINEST);

    System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
    System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
    System.setProperty("org.apache.commons.logging.simplelog.log.httpclient.wire", "debug");
    System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http", "debug");
    System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.http.headers", "debug");
  }

  /**
   * Logs each array on its own debug line, but only when AppFlags.debugEnabled is set. The raw
   * List is cast element by element, so a non-double[] element throws ClassCastException.
   */
  public static void logArrays(String tag, List arrays) {
    if (!AppFlags.debugEnabled) {
      return;
    }

    for (double[] array : (List<double[]>) arrays) {
      Log.d(tag, Arrays.toString(array));
    }
  }

  public static void logEvent(int event, String tag, Class caller, String details) {
  }

  public static void logInfo(String tag, String message) {
  }

  public static void logDebug(String tag, String message) {
  }

  /**
   * Hashes key, an underscore and origUid with SHA-256, then hex-encodes the 32-byte digest into
   * 64 lowercase hex characters. The same pair always yields the same UID.
   */
  public static String createIdaUid(String key, String origUid) {
    String input  = key + "_" + origUid;

    String uid = toHex(sha256(input));

    Util.logDebug(
        TAG, "createIDAUID: input: " + input);
    Util.logDebug(
        TAG, "createIDAUID: hex-encoded UID: " + uid);
    Util.logDebug(
        TAG, "createIDAUID: hex-encoded UID.length: " + uid.length());

    return uid;
  }

  /**
   * Each byte becomes exactly two lowercase hex digits. (b & 0xff) + 0x100 lies in 256..511, whose
   * base-16 form always has three digits starting with 1, and substring(1) drops that 1. For b =
   * 0x0A this gives 266, then "10a", then "0a", keeping the leading zero.
   */
  private static String toHex(byte[] bytes) {
    StringBuffer sb = new StringBuffer();

    for (byte b : bytes) {
      sb.append(
          Integer.toString(
              (b & 0xff) + 0x100, 16)
              .substring(1));
    }

    return sb.toString();
  }

  /**
   * Hashes the UTF-8 bytes of input. If SHA-256 or UTF-8 is unavailable, it logs the exception and
   * returns null.
   */
  private static byte[] sha256(String input) {
    MessageDigest messageDigest = null;

    try {
      messageDigest = MessageDigest.getInstance("SHA-256");
      messageDigest.reset();
      messageDigest.update(input.getBytes("UTF-8"));

      return messageDigest.digest();
    } catch (NoSuchAlgorithmException e) {
      logException(e);
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      logException(e);
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Filled by loadFonts from the app's assets and read by every applyTypeface overload. They stay
   * null until loadFonts has run.
   */
  private static Typeface regularTypeface;
  private static Typeface boldTypeface;
  private static Typeface italicTypeface;

  public static void loadFonts(Context context) {
    regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-Book.otf");
    boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-Bold.otf");
    italicTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GothamSSm-BookItalic.otf");
  }

  /**
   * Bold takes precedence over italic, so a bold italic view gets the bold face. If setTypeface
   * throws, the fonts are reloaded from the view's context for later calls, but this view is not
   * retried.
   */
  private static void applyTypeface(TextView textView, final boolean bold, final boolean italic) {
    Typeface tface = regularTypeface;

    if (bold) {
      tface = boldTypeface;
    } else if (italic) {
      tface = italicTypeface;
    }
    try {
      textView.setTypeface(tface);
    } catch (final Exception e) {
      loadFonts(textView.getContext());
    }
  }

  private static void applyTypeface(EditText textView, final boolean bold, final boolean italic) {
    Typeface tface = regularTypeface;

    if (bold) {
      tface = boldTypeface;
    } else if (italic) {
      tface = italicTypeface;
    }
    try {
      textView.setTypeface(tface);
    } catch (final Exception e) {
      loadFonts(textView.getContext());
    }
  }

  private static void applyTypeface(Button textView, final boolean bold, final boolean italic) {
    Typeface tface = regularTypeface;

    if (bold) {
      tface = boldTypeface;
    } else if (italic) {
      tface = italicTypeface;
    }
    try {
      textView.setTypeface(tface);
    } catch (final Exception e) {
      loadFonts(textView.getContext());
    }
  }

  /**
   * Logs e, and in debug builds also writes its stack trace to a timestamped file under the
   * errorfiles directory of external storage. Any exception raised while doing so is caught,
   * including one caused by a null file or stream when storage is not writable, and is printed
   * only in debug builds.
   */
  public static void reportException(Exception e, Context context) {
    logException(e);

    try {
      Class caller = MappingActivity.class;
      String stacktrace = getStackTraceString(e);

      logEvent(
          4, "UNHANDLED_EXCEPTION", caller,
          "unhandledexception: " + e.getMessage() + ", " + stacktrace);

      if (AppFlags.debugEnabled) {
        e.printStackTrace();

        // The file is named Exception_ plus the current epoch milliseconds, so separate reports
        // get separate files unless they land in the same millisecond.
        PrintStream out = createFilePrintStream(
            openFileForWriting("Exception_" + System.currentTimeMillis() + ".txt", "errorfiles"));

        e.printStackTrace(out);
        out.flush();
        out.close();
      }
    } catch (Exception ex) {
      if (AppFlags.debugEnabled) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Captures the full printed stack trace, causes included, as one string.
   */
  public static String getStackTraceString(Exception e) {
    StringWriter sw = new StringWriter();
    e.printStackTrace(new PrintWriter(sw));

    return sw.toString();
  }

  /**
   * Returns, in radians within [-π, π], the direction of the vector from (x2, y2) to (x1, y1); the
   * argument order is x1, x2, y1, y2. For example, x1 = 0, x2 = 1, y1 = y2 = 0 gives atan2(0, -1)
   * = π. The debug branch only computes values for logging and does not change the result.
   */
  public static float getAngleOfLine(float x1, float x2, float y1, float y2) {
    float angle = (float) Math.atan2(y1 - y2, x1 - x2);

    if (AppFlags.debugEnabled) {
      float dy = y1 - y2;
      float dx = x1 - x2;
      float tangent = dy / dx;

      Util.logDebug(TAG, "getAngleOfLine(): dy = " + dy + ", dx = " + dx + ", tangent = " + tangent);
      Util.logDebug(TAG, "getAngleOfLine(): angle1 = " + angle);
    }

    return angle;
  }

  /**
   * Joins the values with spaces inside brackets, using the shared three-decimal formatter. For
   * example, {1.5, -2} gives "[1.500 -2.000]", an empty array gives "[]", and null gives the text
   * "null".
   */
  public static String formatArray(double[] array) {
    if (array == null) {
      return "null";
    }

    StringBuilder sb = new StringBuilder();
    String delim = "";
    sb.append("[");
    for (double v : array) {
      sb.append(delim);
      sb.append(decimalFormat.format(v));
      delim = " ";
    }

    sb.append("]");
    return sb.toString();
  }

  /**
   * Creates the directory under external storage if needed and returns a File inside it, without
   * creating the file, or returns null when the directory cannot be written. mkdirs returns false
   * when the directory already exists, so its result is only logged and canWrite decides.
   */
  public static File openFileForWriting(String fileName, String directory) {
    File directoryFile = new File(Environment.getExternalStorageDirectory(), "/" + directory + "/");
    boolean result = directoryFile.mkdirs();

    Log.d(TAG, "openFileForWriting, created = " + result);
    Log.d(TAG, " MapScreen.openFileForWriting: file path :" + directoryFile.toString());

    if (directoryFile.canWrite()) {
      return new File(directoryFile, fileName);
    } else {
      Log.d(TAG, " MapScreen.openFileForWriting: canWrite = false, Could not open file for writing ");
      return null;
    }
  }

  /**
   * Opening the stream truncates an existing file. On failure it logs and returns null.
   */
  public static PrintStream createFilePrintStream(File file) {
    try {
      FileOutputStream fos = new FileOutputStream(file);
      return new PrintStream(fos);
    } catch (IOException e) {
      logException(e);
      Log.d(TAG, " MapScreen.createFilePrintStream: Could not open file for writing " + e.getMessage());
      return null;
    }
  }

  /**
   * Compresses at quality 100, which PNG ignores because it is lossless, and falls back to PNG for
   * any format other than JPG. Base64.DEFAULT wraps long output, so the result contains newlines.
   */
  public static String bitmapToBase64(Bitmap bitmap, ImageFormat imageFormat) {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

    switch (imageFormat) {
      case PNG:
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        break;
      case JPG:
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        break;
      default:
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        break;
    }
    return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
  }

  /**
   * Compares screen coordinates with the view's on-screen rectangle, inclusive on all four edges.
   * For example, a view at (100, 200) that is 50 wide accepts x from 100 through 150.
   */
  public static boolean isPointInView(final View view, final int x, final int y) {
    final int[] location = new int[2];
    view.getLocationOnScreen(location);

    final int viewX = location[0];
    final int viewY = location[1];
    final int viewWidth = view.getWidth();
    final int viewHeight = view.getHeight();

    return x >= viewX && x <= viewX + viewWidth && y >= viewY && y <= viewY + viewHeight;
  }

  /**
   * True when the default network is connected or still connecting. False when there is no active
   * network.
   */
  public static boolean isNetworkActive(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnectedOrConnecting();
  }

  /**
   * Checks only the Wi-Fi and mobile network types and requires a full connection, not just
   * connecting. The Wi-Fi enabled state is read only for a debug message and does not affect the
   * result.
   */
  public static boolean isNetworkConnected(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);

    Util.logDebug(TAG, "checkNetworkConnected : wifiEnabled = " + wifiManager.isWifiEnabled());
    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    boolean mobileConnected = mobile != null && mobile.isConnected();
    boolean wifiConnected = wifi != null && wifi.isConnected();

    Util.logDebug(TAG, "checkNetworkConnected : mobileConnected = " + mobileConnected);
    Util.logDebug(TAG, "checkNetworkConnected : mWifiWasConnected = " + wifiConnected);

    return mobileConnected || wifiConnected;
  }

  /**
   * Linear scan starting from values[0], so the array must hold at least one element. Comparisons
   * with NaN are false, so a NaN is returned only when it is the first element.
   */
  public static float maxOf(float[] values) {
    float res = values[0];

    for (int i = 1; i < values.length; ++i) {
      if (values[i] > res) {
        res = values[i];
      }
    }

    return res;
  }

  /**
   * Same precondition and scan as maxOf with the comparison reversed. For example, {3, -1, 2}
   * gives -1.
   */
  public static float minOf(float[] values) {
    float res = values[0];

    for (int i = 1; i < values.length; ++i) {
      if (values[i] < res) {
        res = values[i];
      }
    }

    return res;
  }

  /**
   * Reads the view's current typeface style so bold and italic from the layout carry over to the
   * bundled fonts. A view with no typeface gets the regular face.
   */
  private static void applyTypeface(final TextView view) {
    final Typeface typeface = view.getTypeface();
    final boolean italic = typeface != null && typeface.isItalic();
    final boolean bold = typeface != null && typeface.isBold();

    applyTypeface(view, bold, italic);
  }

  private static void applyTypeface(final EditText view) {
    final Typeface typeface = view.getTypeface();
    final boolean italic = typeface != null && typeface.isItalic();
    final boolean bold = typeface != null && typeface.isBold();

    applyTypeface(view, bold, italic);
  }

  private static void applyTypeface(final Button view) {
    final Typeface typeface = view.getTypeface();
    final boolean italic = typeface != null && typeface.isItalic();
    final boolean bold = typeface != null && typeface.isBold();

    applyTypeface(view, bold, italic);
  }

  /**
   * Walks the view tree depth first: a ViewGroup recurses into each child, and a text view gets a
   * bundled typeface matching its current style. Nothing happens when view or context is null. Any
   * exception is logged rather than thrown, so a font problem does not interrupt inflation.
   */
  public static void applyFontsRecursively(Context context, final View view) {
    try {
      if (view != null && context != null) {
        if (view instanceof ViewGroup) {
          final ViewGroup group = (ViewGroup) view;

          for (int i = 0; i < group.getChildCount(); ++i) {
            applyFontsRecursively(context, group.getChildAt(i));
          }
        } else if (view instanceof TextView) {
          applyTypeface((TextView) view);
        } else if (view instanceof EditText) {
          applyTypeface((EditText) view);
        } else if (view instanceof Button) {
          applyTypeface((Button) view);
        }
      }
    } catch (Exception e) {
      logException(e);
      e.printStackTrace();
    }
  }

  /**
   * Must run before the activity inflates its layouts, because only views inflated afterwards pass
   * through ActivityLayoutFactory. The platform allows a factory to be set only once per inflater.
   */
  public static void setLayoutFactory(Activity activity) {
    activity.getLayoutInflater().setFactory(new ActivityLayoutFactory(activity));
  }

  /**
   * Builds a borderless dialog from R.layout.ida_simple_dialog. A null title or message hides that
   * text view, and a null buttonText becomes "Ok". The dialog cannot be cancelled by back or
   * outside touches, so only the close button dismisses it. With show false, the dialog is
   * returned unshown.
   */
  public static Dialog showSimpleDialog(Activity activity, String title, String message,
                                        String buttonText, boolean show) {

    Dialog dialog = new Dialog(activity);
    // requestWindowFeature must come before setContentView, or the platform throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    dialog.setContentView(R.layout.ida_simple_dialog);

    TextView titleText = (TextView) dialog.findViewById(R.id.title);
    if (title != null) {
      titleText.setText(title);
    } else {
      titleText.setVisibility(View.GONE);
    }

    TextView messageText = (TextView) dialog.findViewById(R.id.message);
    if (message != null) {
      messageText.setText(message);
    } else {
      messageText.setVisibility(View.GONE);
    }

    Button closeButton = (Button) dialog.findViewById(R.id.close_button);
    if (buttonText != null) {
      closeButton.setText(buttonText);
    } else {
      closeButton.setText("Ok");
    }

    closeButton.setOnClickListener(new DialogDismissListener(dialog));
    dialog.setCancelable(false);

    if (show) {
      dialog.show();
    }

    return dialog;
  }

  /**
   * Normalizes degrees to the interval [0, 360).
   */
  public static float normalizeDegrees(float degrees) {
    // Java's % keeps the sign of the dividend, so adding 360 before the second % lifts negatives
    // into range. For example, -90 gives (-90 + 360) % 360 = 270, and 720 gives (0 + 360) % 360 =
    // 0.
    return (degrees % 360 + 360) % 360;
  }

  /**
   * Compares the clockwise and counter-clockwise arcs from fromDegrees to toDegrees, assuming both
   * lie in [0, 360). From 350 to 10 the clockwise arc is 360 - 340 = 20 and the other is 340, so
   * it returns true. Ties such as a 180-degree turn return false. Equal angles also return false,
   * because their clockwise arc is computed as 360.
   */
  public static boolean isClockwiseCloser(float fromDegrees, float toDegrees) {
    float clockwiseDist = (toDegrees > fromDegrees) ?
        (toDegrees - fromDegrees) :
        (360 - (fromDegrees - toDegrees));

    float cclockwiseDist = (toDegrees > fromDegrees) ?
        (360 - (toDegrees - fromDegrees)) :
        (fromDegrees - toDegrees);

    if (clockwiseDist < cclockwiseDist) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Returns the smaller arc between the angles, within [0, 180] for inputs in [0, 360). For
   * example, 350 and 10 give 20, and equal angles give 0.
   */
  public static float angleBetween(float firstDegrees, float secondDegrees) {
    float clockwiseDist = (secondDegrees > firstDegrees) ?
        (secondDegrees - firstDegrees) :
        (360 - (firstDegrees - secondDegrees));

    float cclockwiseDist = (secondDegrees > firstDegrees) ?
        (360 - (secondDegrees - firstDegrees)) :
        (firstDegrees - secondDegrees);

    if (clockwiseDist < cclockwiseDist) {
      return clockwiseDist;
    } else {
      return cclockwiseDist;
    }
  }


  /**
   * Ignores context and returns a fixed version string.
   */
  public static String getVersionName(Context context) {
    return "1.5.1-6576-beta";
  }

  /**
   * True only when both points are non-null and their latitudes and their longitudes each differ
   * by strictly less than sensitivity degrees. This is an axis-aligned box, not a distance. For
   * example, (10.0, 20.0) and (10.0005, 20.0) with sensitivity 0.001 count as near.
   */
  public static boolean isNear(LatLng a, LatLng b, double sensitivity) {
    return a != null && b != null &&
        Math.abs(a.latitude - b.latitude) < sensitivity &&
        Math.abs(a.longitude - b.longitude) < sensitivity;
  }

  /**
   * Sends t to logException only when a context is given and a network is active or connecting.
   * Otherwise the throwable is dropped.
   */
  public static void reportErrorIfOnline(Context context, Throwable t) {
    if (context != null && isNetworkActive(context)) {
      logException(t);
    }
  }

  /**
   * Writes t with its stack trace to the Android error log and records it as a non-fatal exception
   * in Crashlytics.
   */
  public static void logException(Throwable t) {
    Log.e(TAG, "unhandled exception: " + t, t);
    Crashlytics.logException(t);
  }

  /**
   * Reads the backend address from the default shared preferences under "backend_address", falling
   * back to a built-in default when unset.
   */
  public static String getBackendAddress(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getString("backend_address", "https://ipsws.example");
  }

}
