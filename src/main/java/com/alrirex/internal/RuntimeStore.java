/*
 * Persists SDK runtime values in a private SharedPreferences file through one shared editor.
 * Setters stage changes and return this for chaining, and nothing is written until applyChanges()
 * calls apply(). Getters read prefs directly, so they do not see staged but unapplied edits; for
 * example, calling getServerSyncVersion after setServerConfig but before applyChanges returns the
 * old version. Callers hold the static LOCK to keep reading and bumping the sync version together.
 */
package com.alrirex.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.alrirex.internal.scan.BiasData;
import com.alrirex.internal.scan.Logger;

/**
 * Stores/loads SDK runtime data in app's shared preferences.
 */
public class RuntimeStore {
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  /**
   * Shared monitor used by SdkContext and ConfigUploadCallback, so a read-modify-write of
   * serverConfig and serverSyncVersion is not interleaved with the version check that follows an
   * upload.
   */
  public static final Object LOCK = new Object();

  @SuppressLint("CommitPrefEdits")
  RuntimeStore(Context context) {
    this.prefs = context.getSharedPreferences("com.alrirex.sdk.runtime", Context.MODE_PRIVATE);
    this.editor = prefs.edit();
  }

  public RuntimeStore applyChanges() {
    editor.apply();
    return this;
  }

  public boolean hasCalibration() {
    return getCalibrationBias() != null;
  }

  @Deprecated
  public double[] getCalibrationBias() {
    // Returns null when nothing is stored or when the stored JSON cannot be parsed, so
    // hasCalibration is false in both cases.
    String json = prefs.getString("calibrationResult", null);
    if (json != null) {
      try {
        return new BiasData(json).bias;
      } catch (JSONException e) {
        Logger.errorThrowable(SdkContext.LOG_TAG, e, "unexpected error while reading stored calibration bias");
      }
    }
    return null;
  }

  public String getCpaPersistentParams(String defaultValue) {
    return prefs.getString("cpaPersistentParams", defaultValue);
  }

  public RuntimeStore setCpaPersistentParams(String value) {
    Logger.debug(SdkContext.LOG_TAG, "setCpaPersistentParameters");
    long tstamp = SystemClock.elapsedRealtime();
    editor.putString("cpaPersistentParams", value);
    tstamp = SystemClock.elapsedRealtime() - tstamp;
    Logger.debug(SdkContext.LOG_TAG, "putString took %d ms", tstamp);
    return this;
  }


  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    Map<String, ?> values = prefs.getAll();
    // Renders every stored entry as a key=value pair followed by a comma; an empty store yields an
    // empty string.
    for (Map.Entry<String, ?> entry : values.entrySet()) {
      builder.append(entry.getKey()).append('=').append(entry.getValue()).append(',');
    }
    // Drops the trailing comma; this step is skipped when nothing was appended.
    if (builder.length() > 0) {
      builder.delete(builder.length() - 1, builder.length());
    }
    return builder.toString();
  }

  /**
   * Expects an object with string fields key and url and a nested setup.cpa object. A missing
   * field throws JSONException before anything is staged, because all reads happen before the
   * editor calls.
   */
  public RuntimeStore saveSetup(JSONObject setup) throws JSONException {
    String key = setup.getString("key");
    String url = setup.getString("url");
    setup = setup.getJSONObject("setup").getJSONObject("cpa");
    editor
        .putString("endpointIPS", url)
        .putString("accessKey", key)
        .putString("cpaDefaultParams", setup.toString());
    return this;
  }

  public String getAccessKey() {
    return prefs.getString("accessKey", null);
  }

  public RuntimeStore setServerConfig(String json) {
    editor.putString("serverConfig", json);
    int version = prefs.getInt("serverSyncVersion", -1);
    // Starts at 1 when no version is stored and otherwise increments the last applied value; for
    // example, a stored 4 becomes 5. Two calls without applyChanges in between both read 4 and
    // both stage 5.
    editor.putInt("serverSyncVersion", version == -1 ? 1 : version + 1);
    return this;
  }

  public String getServerConfig() {
    return prefs.getString("serverConfig", null);
  }

  public int getServerSyncVersion() {
    return prefs.getInt("serverSyncVersion", -1);
  }

  public RuntimeStore clearServerSyncVersion() {
    editor.remove("serverSyncVersion");
    return this;
  }
}
