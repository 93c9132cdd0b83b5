/*
 * Holds the state that one engine instance shares with its components: the app context, a copy of
 * the params, settings, resolved endpoints, the access config and a lazily created RuntimeStore.
 * The constructor resolves endpoints from settings defaults, then manifest meta-data, then params.
 * Configuration edits go through saveConfigValue into the RuntimeStore, and both config sync and
 * event upload run as delayed messages on an SdkHandler, each reposting itself with a new delay.
 * Listener callbacks go to the single ConnectionCallbacks, or are logged when none is set.
 * Subclasses supply the backend API, the sensor reading manager and the event manager.
 */
package com.alrirex.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alrirex.auth.Credentials;
import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.core.ConfigMap;
import com.alrirex.internal.events.Event;
import com.alrirex.internal.events.EventManager;
import com.alrirex.internal.model.ApiConfig;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.Preconditions;
import com.alrirex.internal.scan.StopWatchRegistry;
import com.alrirex.sdk.ConnectionCallbacks;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Context shared within the scope of a single engine instance.
 */
public abstract class SdkContext {
  final static String LOG_TAG = Logger.tagForName("SdkContext");


  RuntimeStore runtimeStore;
  protected BackendApi backendApi;
  protected EventManager eventManager;    // initialized by subclass
  private Context appContext;
  private Handler handler;
  private Settings settings;
  private Bundle params;
  private ConnectionCallbacks connectionListener;
  private SensorManager sensorManager;
  private final Object lock = new Object();
  private StopWatchRegistry stopwatch = new StopWatchRegistry();
  private long startTime = SystemClock.elapsedRealtime();
  private String backendEndpoint;
  private String positioningEndpoint;
  private boolean wifiScanningDisabled;
  private boolean endpointOverridden;
  /**
   * Volatile, so readers on other threads see a config set by setAccessConfig; getAccessKey copies
   * it to a local once before the null check.
   */
  private volatile ApiConfig accessConfig;


  // configuration upload in progress, if any
  BackendCall pendingRequest;

  protected SdkContext(Context context, Settings settings, Bundle params) {

    AppUtils.initPackageInfo(context);

    if (settings == null) {
      settings = new ConfigMap();
    }
    this.appContext = Preconditions.checkNotNull(context.getApplicationContext(),
        "app context must be non null");
    // The params Bundle is copied, so later changes to the caller's Bundle do not reach this
    // context.
    this.params = new Bundle(Preconditions.checkNotNull(params, "params must be non null"));
    this.settings = settings;
    this.sensorManager  = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // A Handler built with no looper argument binds to the constructing thread's looper, so sync
    // and upload messages run on that thread.
    this.handler = new SdkHandler(this);

    // Runs after settings is assigned, because loadMetadata both reads and writes it.
    loadMetadata(params);
  }

  public Settings getSettings() {
    return settings;
  }

  public SensorManager getSensorManager() {
    return sensorManager;
  }

  public abstract SensorReadingManager getSensorReadingManager();
  public abstract BackendApi getBackendApi();

  public WifiManager getWifiManager() {
    return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
  }

  public Context getContext() {
    return appContext;
  }

  public Handler getHandler() {
    return handler;
  }

  public Bundle getParams() {
    return params;
  }

  public StopWatchRegistry getStopwatch() {
    return stopwatch;
  }

  public Credentials getCredentials() {
    return new Credentials(ConfigBundles.getApiKey(params), ConfigBundles.getApiSecret(params));
  }

  public String getBackendEndpoint() {
    return backendEndpoint;
  }

  /**
   * For example, with an access config url set and no override, that url is used. If meta-data or
   * params supplied a positioning endpoint, endpointOverridden makes positioningEndpoint win
   * instead.
   */
  public String getPositioningEndpoint() {
    // prefer the endpoint from the access config...
    String endpointFromKey = accessConfig != null ? accessConfig.url : null;

    // ...unless the positioning endpoint has been overridden
    return TextUtils.isEmpty(endpointFromKey) || endpointOverridden
        ? positioningEndpoint
        : endpointFromKey;
  }

  /**
   * Returns the root directory for data persisted by the SDK.
   *
   * @return the directory, or null if it does not exist and could not be created
   */
  public File getRootDir() {
    // Created on the first call under the app's private files directory; later calls find it
    // already existing.
    File sdkDir = new File(appContext.getFilesDir(), ".ia-sdk");
    if (!sdkDir.exists() && !sdkDir.mkdirs()) {
      Logger.error(LOG_TAG, "unable to create SDK root directory as %s", sdkDir);
      sdkDir = null;
    }
    return sdkDir;
  }

  public String getAccessKey() {
    ApiConfig config = accessConfig;
    return config != null ? config.apiKey : null;
  }

  /**
   * Position reporting mode.
   *
   * @return the reporting mode; always 2 as the power mode is fixed
   */
  public int getPowerMode() {
    switch (6) {
      case 2:
      case 3:
      case 4:
        return 0;
      case 5:
        return 1;
      default:
        return 2;
    }
  }

  public boolean isWifiScanningDisabled() {
    return wifiScanningDisabled;
  }

  public ApiConfig getAccessConfig() {
    return accessConfig;
  }

  public void setAccessConfig(ApiConfig config) {
    accessConfig = config;
  }

  public boolean hasAccessConfig() {
    return accessConfig != null;
  }

  /**
   * Precedence from lowest to highest is settings values with AppUtils defaults, then manifest
   * meta-data, then the params Bundle. For example, a backend URL in meta-data is replaced by
   * backendEndpoint in params.
   */
  private void loadMetadata(Bundle params) {
    String beUrl = getSettings().getString("backend.endpoint", AppUtils.getBaseUrl()),
        posUrl = getSettings().getString("positioning.endpoint", AppUtils.getWebSocketUrl());

    PackageManager pm = appContext.getPackageManager();
    try {
      ApplicationInfo appInfo =
          pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

      Bundle metaData = appInfo.metaData;
      if (metaData != null) {   // otherwise no settings to read
        String str = metaData.getString("com.alrirex.service.endpoint.backend");
        beUrl = AppUtils.defaultIfEmpty(str, beUrl);
        str = metaData.getString("com.alrirex.service.endpoint.positioning");
        if (!TextUtils.isEmpty(str)) {
          endpointOverridden = true;
          posUrl = str;
        }
        if ("debug".equals("debug")) {
          // config overrides from meta-data
          for (String k : metaData.keySet()) {
            // The prefix is stripped, e.g. com.alrirex.config.events.uploadInterval is stored
            // as events.uploadInterval.
            if (k.startsWith("com.alrirex.config.")) {
              Object value = metaData.get(k);
              Logger.debug(LOG_TAG, "using config meta tag: %s = %s", k, value.toString());
              // Meta-data values overwrite any existing setting with the same stripped key.
              settings.put(k.substring("com.alrirex.config.".length()), value);
            }
          }
        }
      }
    } catch (Throwable thrown) {
      // just ignore settings from meta data
      Logger.warnThrowable(LOG_TAG, thrown, "parsing settings from metadata failed, using defaults");
    }

    // Endpoints read before a failure in the meta-data block are kept, and params are still
    // applied here.
    backendEndpoint = ConfigBundles.getBackendEndpointOrDefault(params, beUrl);
    String paramsPosUrl = ConfigBundles.getPositioningEndpointOrDefault(params, null);
    // An empty positioning endpoint in params counts as absent, so the meta-data or settings value
    // is kept.
    if (!TextUtils.isEmpty(paramsPosUrl)) {
      positioningEndpoint = paramsPosUrl;
      endpointOverridden = true;
    } else {
      positioningEndpoint = posUrl;
    }

    wifiScanningDisabled = ConfigBundles.isWifiScanningDisabled(params, false);

    Logger.debug(LOG_TAG, "initialized metadata, backend endpoint: %s, positioning endpoint: %s",
      backendEndpoint, positioningEndpoint);

  }


  /**
   * Lazily created under the instance lock. saveConfigValue and syncConfiguration read the
   * runtimeStore field directly, so they rely on this method having run first.
   */
  public RuntimeStore getRuntimeStore() {
    synchronized (lock) {
      if (runtimeStore == null) {
        runtimeStore = new RuntimeStore(appContext);
      }
    }
    return runtimeStore;
  }

  public String getDeviceId() {
    return ((TelephonyManager)
        appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
  }

  /**
   * Once a non-null listener is set, any further call throws; there is no way to replace or remove
   * it.
   */
  public void setConnectionListener(ConnectionCallbacks listener) {
    if (connectionListener != null) {
      throw new UnsupportedOperationException("multiple ConnectionCallbacks not supported");
    }
    connectionListener = listener;
  }

  public void notifyError(StatusInfo info) {
    notifyError(info.code, info.detail, info.extras);
  }


  public void notifyError(final int code, final String errorDescription, final Bundle extras) {
    // The listener is read once into a local, so the null check and the call see the same value;
    // notifyServiceState and notifyPositioningState do the same.
    ConnectionCallbacks listener = connectionListener;
    if (listener != null) {
      listener.onError(code, errorDescription, extras);
    } else {
      Logger.warn(LOG_TAG, "no ConnectionCallbacks registered, error: " + errorDescription + ", message: " +errorDescription);
    }
  }

  public void notifyPositioningState(int code) {
    notifyPositioningState(code, null);
  }

  void notifyServiceState(int state) {
    Logger.debug(LOG_TAG, "firing onServiceStateChange, new state %s", describeState(state));
    ConnectionCallbacks listener = connectionListener;
    if (listener != null) {
      listener.onServiceStateChanged(state);
    } else {
      Logger.warn(LOG_TAG, "no listener registered for service state changes");
    }
  }

  /**
   * Used only for logging. An unknown state throws IllegalArgumentException from
   * notifyServiceState before the listener is called.
   */
  private static String describeState(int state) {
    switch (state) {
      case 0:
        return "stopped";
      case 1:
        return "stopping";
      case 2:
        return "initializing";
      case 3:
        return "initialized";
      default:
        throw new IllegalArgumentException("unsupported state: " + state);
    }
  }

  public void notifyPositioningState(int code, Bundle details) {
    ConnectionCallbacks listener = connectionListener;
    if (listener != null) {
      // A null details Bundle is replaced by Bundle.EMPTY, so the listener never receives null.
      details = details != null ? details : Bundle.EMPTY;
      listener.onPositioningStateChanged(code, details);
    } else {
      Logger.info(LOG_TAG, "no listeners for onPositioningStateChange, %d", code);
    }

  }

  /**
   * Merges value into the stored serverConfig JSON under key and bumps the sync version, both
   * inside RuntimeStore.LOCK, so an in-flight upload's callback compares against a consistent
   * version. When uploadValueToServer is true, a sync is scheduled in 5 s, replacing any queued
   * one. A stored config that is not valid JSON is logged, and nothing is changed.
   */
  public void saveConfigValue(String key, JSONObject value, boolean uploadValueToServer) {
    try {
      synchronized(RuntimeStore.LOCK) {
        String configJson = runtimeStore.getServerConfig();
        JSONObject config;
        if (configJson != null) {
          config = new JSONObject(configJson);
        } else {
          config = new JSONObject();
        }

        config.put(key, value);
        runtimeStore.setServerConfig(config.toString()).applyChanges();
      }

      if (uploadValueToServer) {
        scheduleConfigSync(5 * 1000);
      }

    } catch (JSONException e) {
      Logger.errorThrowable(LOG_TAG, e, "error reading/writing configuration");
    }
  }

  /**
   * Runs on the handler thread with the delay that scheduled it. nextUpload doubles that delay up
   * to a cap of 10 minutes; for example, 5000 gives 10000 and 400000 gives 600000. Without an
   * access key, it reschedules with the doubled delay. While a request is pending it does nothing,
   * since ConfigUploadCallback reschedules on retryable outcomes.
   */
  final void syncConfiguration(int delay) {
    Logger.debug(LOG_TAG, "syncConfiguration, delay: %d", delay);
    String apiKey = runtimeStore.getAccessKey();
    int nextUpload = Math.min(delay * 2, 10 * 60 * 1000);
    if (pendingRequest != null) {
      Logger.debug(LOG_TAG, "another sync already scheduled");
    } else if (TextUtils.isEmpty(apiKey)) {
      Logger.debug(LOG_TAG, "access key not yet available, delaying sync");
      scheduleConfigSync(nextUpload);
    } else {
      int version;
      String configJson;
      synchronized (RuntimeStore.LOCK) {
        version = runtimeStore.getServerSyncVersion();
        configJson = runtimeStore.getServerConfig();
      }
      // A version of -1 means the last upload was confirmed and the version cleared, so there is
      // nothing new to send.
      if (TextUtils.isEmpty(configJson) || version < 0) {
        Logger.debug(LOG_TAG, "nothing to sync");
      } else {
        pendingRequest = getBackendApi().updateParameters(apiKey, configJson.getBytes());
        // The callback receives the version read here and the doubled delay, so each retry after a
        // timeout or I/O error waits longer than the last.
        pendingRequest.setCallback(new ConfigUploadCallback(this, version, nextUpload));
      }
    }
  }

  final void scheduleConfigSync(int delay) {
    Logger.debug(LOG_TAG, "scheduling next config sync in %d", delay);
    // Removing queued sync messages first keeps at most one sync pending. The delay travels in
    // arg1, so syncConfiguration can double it.
    handler.removeMessages(SdkHandler.MSG_SYNC_CONFIGURATION);
    Message message = handler.obtainMessage(SdkHandler.MSG_SYNC_CONFIGURATION, delay, 0);
    handler.sendMessageDelayed(message, delay);
  }

  void scheduleEventUpload(long delay) {
    Logger.debug(LOG_TAG, "scheduling next event upload in %d ms", delay);
    handler.removeMessages(SdkHandler.MSG_EVENT_UPLOAD);
    handler.sendMessageDelayed(handler.obtainMessage(SdkHandler.MSG_EVENT_UPLOAD), delay);
  }

  /**
   * Reschedules itself after each run: every events.uploadInterval ms (default 60 s) when an
   * access key exists, or every 10 s without one. Any throw is caught and logged here, so it does
   * not reach the handler's looper.
   */
  void uploadEvents() {
    try {
      Logger.debug(LOG_TAG, "running events upload");
      long delay;
      String apiKey = getAccessKey();

      delay = getSettings().getLongOrDefault("events.uploadInterval", 60000L);
      if (apiKey != null) {
        eventManager.upload(apiKey);
      } else {
        delay = 10000L;  // we don't have creds
      }
      scheduleEventUpload(delay);
    } catch (Throwable thrown) {
      // just to make sure no uncaught errors originate here
      Logger.errorThrowable(LOG_TAG, thrown, "scheduling events upload failed");
    }
  }

  public boolean isNetworkConnected() {
    NetworkInfo ni = getConnectivityManager().getActiveNetworkInfo();
    // A network that is still connecting counts as connected; no active network gives false.
    return ni != null && ni.isConnectedOrConnecting();
  }

  public ConnectivityManager getConnectivityManager() {
    return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public void addEvent(Event event) {
    if (!eventManager.addEvent(event)) {
      Logger.warn(LOG_TAG, "event %s was not added to manager", event);
    }

  }
}
