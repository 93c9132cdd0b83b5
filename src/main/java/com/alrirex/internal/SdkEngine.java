package com.alrirex.internal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.okhttp.OkHttpBackendServiceApi;
import com.alrirex.internal.core.CellularManager;
import com.alrirex.internal.events.EventManager;
import com.alrirex.internal.legacy.LegacyPositioningClient;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;

public class SdkEngine extends SdkContext {
  private static final String LOG_TAG = Logger.tagForName("SdkEngine");

  private SensorReadingManager configManager;
  private PositioningClient sensorCollector;
  private PositioningManager dispatcher;
  private CalibrationManager statsCollector;
  private CellularManager connectionTracker;

  SdkEngine(Context context, Settings config, Bundle params) {
    super(context, config, params);
  }

  /**
   * The engine is built first so the backend endpoint it resolved from meta-data and params can
   * feed the uploader. Components are only created here, and start() must run before use.
   */
  public synchronized static SdkEngine create(Context context, Bundle configuration) {
    SdkEngine engine = new SdkEngine(context, null, configuration);

    SensorReadingManager config = new SensorReadingManager();
    CalibrationManager stats = new CalibrationManager();
    PositioningClient collector = new LegacyPositioningClient();
    PositioningManager dispatcher = new PositioningManager();
    CellularManager cellular = CellularManager.createDefault();
    EventManager events = new EventManager();
    BackendApi uploader = new OkHttpBackendServiceApi(
        engine.getBackendEndpoint(),
        ConfigBundles.getApiKey(configuration),
        ConfigBundles.getApiSecret(configuration),
        AppUtils.getUserAgent(context), AppUtils.buildHeaders(context));

    engine.statsCollector = stats;
    engine.configManager = config;
    engine.sensorCollector = collector;
    engine.dispatcher = dispatcher;
    engine.uploader = uploader;
    engine.connectionTracker = cellular;
    engine.eventQueue = events;

    return engine;
  }

  public void start() {
    // On API level 10 the AsyncTask class is loaded on the calling thread; failing to find it
    // aborts start.
    if (Build.VERSION.SDK_INT == 10) {
      try {
        Class.forName("android.os.AsyncTask");
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    // Wiring must happen before init so components see their collaborators.
    dispatcher.setWifiScanner(configManager);
    dispatcher.setPositioningClient(sensorCollector);
    dispatcher.setSensorReader(uploader);

    statsCollector.setReadingManager(configManager);

    // States 2 (initializing) and 3 (initialized) bracket component init. An exception from init
    // propagates, and 3 is then never sent.
    notifyServiceState(2);
    for (Lifecycle component : getComponents()) {
      component.init(this);
    }
    if (Logger.isLoggable(LOG_TAG, Log.DEBUG)) {
      Logger.debug(LOG_TAG, "SdkEngine initialized with:");
      Logger.debug(LOG_TAG, "\tconfig : " + getSettings().toString());
      Logger.debug(LOG_TAG, "\truntime: " + getRuntimeStore().toString());
      Logger.debug(LOG_TAG, "\tparams : " + getParams());
    }

    notifyServiceState(3);

    // First event upload after 5 s; uploadEvents then reschedules itself.
    scheduleEventUpload(5000);

  }

  /**
   * All handler messages are cleared first so no sync or event upload runs during or after
   * destroy. A failing destroy is logged, and the remaining components are still destroyed.
   */
  public synchronized void stop() {
    notifyServiceState(1);
    getHandler().removeCallbacksAndMessages(null);
    for (Lifecycle obj : getComponents()) {
      try {
        Logger.debug(LOG_TAG, "calling destroy for %s", obj);
        obj.destroy();
      } catch (Throwable ok) {
        Logger.warnThrowable(LOG_TAG, ok, "unexpected error while destroying component: " + obj.getClass().getName());
      }
    }

    notifyServiceState(0);
  }

  public PositioningManager getDispatcher() {
    return dispatcher;
  }

  public CalibrationManager getStatsCollector() {
    return statsCollector;
  }

  @Override
  public SensorReadingManager getConfigManager() {
    return configManager;
  }


  @Override
  public BackendApi getUploader() {
    return uploader;
  }

  public CellularManager getConnectionTracker() {
    return connectionTracker;
  }

  public Bundle collectStatistics() {
    Bundle bundle = new Bundle();
    for (Lifecycle o : getComponents()) {
      o.logStatistics(bundle);
    }
    return bundle;
  }

  /**
   * A new array on each call; its order is the order of init, destroy and statistics.
   */
  private Lifecycle[] getComponents() {
    return new Lifecycle[] { eventQueue, connectionTracker, configManager, statsCollector, dispatcher, sensorCollector };
  }

}
