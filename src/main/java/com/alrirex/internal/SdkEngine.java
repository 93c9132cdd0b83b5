/*
 * Builds and runs the engine. create() constructs the context and each component and stores them
 * in fields. start() connects the managers to each other, reports initializing, calls init on each
 * component, reports initialized and schedules the first event upload in 5 s. stop() reports
 * stopping, drops all queued handler messages, destroys each component and reports stopped. Init,
 * destroy and statistics collection all use the same fixed component order.
 */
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

  private SensorReadingManager sensorReadingManager;
  private PositioningClient positioningClient;
  private PositioningManager positioningManager;
  private CalibrationManager calibrationManager;
  private CellularManager cellularManager;

  SdkEngine(Context context, Settings config, Bundle params) {
    super(context, config, params);
  }

  /**
   * The engine is built first so the backend endpoint it resolved from meta-data and params can
   * feed the backend API. Components are only created here, and start() must run before use.
   */
  public synchronized static SdkEngine create(Context context, Bundle configuration) {
    SdkEngine engine = new SdkEngine(context, null, configuration);

    SensorReadingManager sensorReadingManager = new SensorReadingManager();
    CalibrationManager calibrationManager = new CalibrationManager();
    PositioningClient positioningClient = new LegacyPositioningClient();
    PositioningManager positioningManager = new PositioningManager();
    CellularManager cellularManager = CellularManager.createDefault();
    EventManager eventManager = new EventManager();
    BackendApi backendApi = new OkHttpBackendServiceApi(
        engine.getBackendEndpoint(),
        ConfigBundles.getApiKey(configuration),
        ConfigBundles.getApiSecret(configuration),
        AppUtils.getUserAgent(context), AppUtils.buildHeaders(context));

    engine.calibrationManager = calibrationManager;
    engine.sensorReadingManager = sensorReadingManager;
    engine.positioningClient = positioningClient;
    engine.positioningManager = positioningManager;
    engine.backendApi = backendApi;
    engine.cellularManager = cellularManager;
    engine.eventManager = eventManager;

    return engine;
  }

  public void start() {
    // On API level 10, the AsyncTask class is loaded up front; if it cannot be found, start aborts
    // with IllegalStateException.
    if (Build.VERSION.SDK_INT == 10) {
      try {
        Class.forName("android.os.AsyncTask");
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    // Wiring happens before the init loop, so collaborators are already set whenever a component's
    // init runs.
    positioningManager.setSensorReadingManager(sensorReadingManager);
    positioningManager.setPositioningClient(positioningClient);
    positioningManager.setBackendApi(backendApi);

    calibrationManager.setReadingManager(sensorReadingManager);

    notifyServiceState(2);
    // Components are initialized in getComponents order, event manager first and positioning
    // client last. An exception here propagates, and state 3 is then never reported.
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

    scheduleEventUpload(5000);

  }

  public synchronized void stop() {
    notifyServiceState(1);
    // Clearing the handler queue first keeps queued config syncs and event uploads from running
    // after stop.
    getHandler().removeCallbacksAndMessages(null);
    for (Lifecycle obj : getComponents()) {
      // Each destroy is guarded, so one failing component does not prevent the others from being
      // destroyed or state 0 from being reported.
      try {
        Logger.debug(LOG_TAG, "calling destroy for %s", obj);
        obj.destroy();
      } catch (Throwable e) {
        Logger.warnThrowable(LOG_TAG, e, "unexpected error while destroying component: " + obj.getClass().getName());
      }
    }

    notifyServiceState(0);
  }

  public PositioningManager getPositioningManager() {
    return positioningManager;
  }

  public CalibrationManager getCalibrationManager() {
    return calibrationManager;
  }

  @Override
  public SensorReadingManager getSensorReadingManager() {
    return sensorReadingManager;
  }


  @Override
  public BackendApi getBackendApi() {
    return backendApi;
  }

  public CellularManager getCellularManager() {
    return cellularManager;
  }

  public Bundle collectStatistics() {
    Bundle bundle = new Bundle();
    // Each component adds its entries to one shared Bundle, so a later component can overwrite a
    // key written by an earlier one.
    for (Lifecycle o : getComponents()) {
      o.logStatistics(bundle);
    }
    return bundle;
  }

  private Lifecycle[] getComponents() {
    // A new array is built on each call from the current fields; its order sets the order for
    // init, destroy and statistics.
    return new Lifecycle[] { eventManager, cellularManager, sensorReadingManager, calibrationManager, positioningManager, positioningClient };
  }

}
