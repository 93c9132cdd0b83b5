/*
 * Owns the sensor subscriptions, the timestamp correction and Wi-Fi scanning, and feeds IMU
 * samples and scan results to the processing manager. Public methods post messages to a handler,
 * which runs either on its own HandlerThread or on a supplied looper. SensorMessageHandler carries
 * these out through the package-private do*, register and schedule helpers, so subscription
 * changes run on that thread. Each sample passes through onSensorSample, which first checks
 * whether the sensor clocks agree and picks a correction, then counts the sample and forwards it.
 * init must run before any start call. destroy posts a shutdown message at the front of the queue
 * and waits for it to finish.
 */
package com.alrirex.internal;

import android.annotation.TargetApi;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.alrirex.algorithm.ClientProcessingManager;
import com.alrirex.internal.core.WifiReceiver;
import com.alrirex.internal.scan.AppUtils;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.ReferenceSensorClock;
import com.alrirex.internal.scan.SensorAnalyzer;
import com.alrirex.internal.scan.SensorAnalyzerBuilder;
import com.alrirex.internal.scan.SensorClock;
import com.alrirex.internal.scan.SensorData;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SensorReadingManager
        implements Lifecycle
{

    final static String TAG = Logger.tagForName("SensorReadingManager");
    /**
     * When false, onSensorSample skips clock analysis and never rewrites timestamps. Simulation
     * skips it the same way.
     */
    private static boolean timestampCorrectionEnabled = true;
    /**
     * Selects between handler-driven scans, posted as message 7 every
     * positioning.wifi.scanInterval milliseconds, and the receiver's own startScanning.
     */
    private static boolean useScheduledScan = false;
    /**
     * volatile because public methods read it on caller threads, while destroy and the shutdown
     * message set it. Once it is true, no public method posts new work.
     */
    volatile boolean destroying;
    /**
     * These three flags are set and cleared by SensorMessageHandler. stopSensorsIfIdle turns the
     * sensors off only when all three are false.
     */
    boolean forcedCalibrating;
    boolean backgroundCalibrating;
    boolean positioning;
    Handler handler;
    /**
     * True only when the constructor created the HandlerThread. init then waits on initLatch, and
     * shutdown quits the looper.
     */
    boolean ownsLooper;
    /**
     * Created fresh by each destroy call and counted down by message 100.
     */
    CountDownLatch shutdownLatch;
    /**
     * Set by initProcessingManager. It is null until then, and getProcessingManager throws while
     * it is null.
     */
    PositioningService processingManager;
    SensorRegistry sensorRegistry;
    WifiManager wifiManager;
    WifiReceiver wifiReceiver;
    private SdkContext sdkContext;
    private SensorAnalyzer sensorAnalyzer;
    /**
     * True once clock analysis has picked a timestampCorrector. Samples then have their timestamps
     * rewritten before forwarding.
     */
    private boolean timestampCorrected;
    /**
     * Keyed by the option's sensor type (1, 2 or 3). An empty map means nothing is running, and
     * the next start then resets the statistics and the clock state.
     */
    private SparseArray subscriptions;
    private SensorClock timestampCorrector;
    /**
     * The per-sensor sample counters are reset when sensors start from an empty subscription set.
     * They feed the rate log and the frozen-sensor check that run every 1000 samples.
     */
    private long accelerationSamples;
    private long gyroSamples;
    private long magneticSamples;
    /**
     * True when both the uncalibrated and the calibrated magnetometer are registered. Events from
     * the calibrated one (type 2) are then ignored.
     */
    private boolean dualMagneticSensor;
    private SensorStateListener listener;
    /**
     * Set by the first accepted sample. It is the zero point for the 3 second analysis timeout and
     * for the rate log.
     */
    private long startTimeNanos;
    /**
     * A single forwarder is shared by all registrations, so unregisterListener(sensorListener)
     * drops every sensor at once.
     */
    private SensorEventListener sensorListener;
    // This is used to let other threads wait for the initProcessingManager to finish and only them continue with the execution.
    // In other words, to avoid two things: Another thread tries to use processingManager while it hasn't been initialized yet
    // or before initProcessingManager has finished initializing all the fields.
    private CountDownLatch initLatch;

    public SensorReadingManager(Looper looper)
    {
        timestampCorrected = false;
        subscriptions = new SparseArray(3);
        initLatch = new CountDownLatch(1);
        sensorListener = new SensorEventForwarder(this);
        // A null looper starts and owns a HandlerThread with priority 9. With a supplied looper,
        // init calls initProcessingManager on the caller's thread instead of posting message 0.
        if(looper == null)
        {
            HandlerThread thread = new HandlerThread(TAG, 9);
            thread.start();
            handler = new SensorMessageHandler(this, thread.getLooper());
            ownsLooper = true;
        } else
        {
            handler = new SensorMessageHandler(this, looper);
        }
    }

    public SensorReadingManager()
    {
        this(null);
    }

    @Override
    public void init(SdkContext context)
    {
        sdkContext = context;
        // Creates the simulator only in simulation mode. The analyzer expects three sensors,
        // matching the three subscription types.
        sensorRegistry = new SensorRegistry();
        sensorRegistry.init(sdkContext, handler);
        if(sensorRegistry.isSimulating())
        {
            sensorRegistry.createSimulator();
        }
        wifiManager = context.getWifiManager();
        sensorAnalyzer = (new SensorAnalyzerBuilder()).setExpectedSensors(3).build();
        // With its own thread, init posts message 0 and waits up to 3 seconds for initLatch. On
        // timeout it only logs, so processingManager may still be null and getProcessingManager
        // would throw.
        if(ownsLooper)
        {
            handler.sendEmptyMessage(0);
            if(!AppUtils.awaitQuietly(initLatch, 3L, TimeUnit.SECONDS))
            {
                Logger.warn(TAG, "SDK init did not complete in 3 seconds");
            }
            return;
        } else
        {
            initProcessingManager();
            return;
        }
    }

    @Override
    public void destroy()
    {
        // destroying is set before posting, so the public methods stop queuing work. Message 100
        // goes to the front, ahead of queued work. If it does not finish within 10 seconds,
        // destroy returns anyway with a warning.
        shutdownLatch = new CountDownLatch(1);
        destroying = true;
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(100));
        if(!AppUtils.awaitQuietly(shutdownLatch, 10L, TimeUnit.SECONDS))
        {
            Logger.warn(TAG, "shutdown timed out before completed");
        }
    }

    @Override
    public void logStatistics(Bundle bundle)
    {
    }

    public PositioningService getProcessingManager()
    {
        if(processingManager == null)
        {
            throw new IllegalStateException("cannot return ClientProcessingManager before init()");
        } else
        {
            return processingManager;
        }
    }

    /**
     * Integer division turns a frequency in Hz into a sampling period in microseconds. For
     * example, 60 Hz gives 16666 and 200 Hz gives 5000. A frequency of 0 throws
     * ArithmeticException.
     */
    public static int hzToPeriodUs(int frequency)
    {
        return 1000000 / frequency;
    }

    /**
     * Only types 0 (background) and 1 (forced) are forwarded. Any other type is dropped without an
     * error.
     */
    public void requestCalibration(int type)
    {
        if((type == 0 || type == 1) && !destroying)
        {
            // Also dropped once destroy has begun. The type travels in arg1 to message 3.
            handler.obtainMessage(3, type, 0).sendToTarget();
        }
    }

    public void sendParameters(String parameters)
    {
        if(!destroying)
        {
            // The string reaches the processing manager's addParameters on the handler thread.
            handler.obtainMessage(8, parameters).sendToTarget();
        }
    }

    public void startPositioning()
    {
        Logger.debug(TAG, "sending start positioning message");
        if(!destroying)
        {
            // Removes every pending stop-calibration message, including a scheduled calibration
            // timeout, before message 5 is queued.
            handler.removeMessages(4);
            handler.sendEmptyMessage(5);
        }
        Logger.debug(TAG, "sending start positioning message, sent");
    }

    public void stopPositioning()
    {
        Logger.debug(TAG, "send stop positioning message");
        if(!destroying)
        {
            // Placed at the front of the queue, ahead of anything already waiting.
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(6));
        }
    }

    public void startSensors(SensorOption options[])
    {
        if(!destroying)
        {
            // The option array is passed as the message object and started by doStartSensors on
            // the handler thread. In simulation, that thread ignores it.
            handler.obtainMessage(1, options).sendToTarget();
        }
    }

    void doStopSensors(SensorOption options[])
    {
        Logger.debug(TAG, "stop sensors: %s, existing subscriptions: %s", Arrays.toString(options), subscriptions);
        // A null or empty array unregisters the shared listener from every sensor and clears all
        // subscriptions. Otherwise each named type is unregistered and removed, and types that
        // were never started are only logged.
        if(options != null && options.length != 0)
        {
            SensorOption option;
            for(int i = 0; i < options.length; i++)
            {
                option = options[i];
                SensorSubscription subscription = (SensorSubscription)subscriptions.get(option.sensorType);
                if(subscription != null)
                {
                    unregisterSensors(subscription);
                    subscriptions.remove(option.sensorType);
                } else
                {
                    Logger.warn(TAG, (new StringBuilder()).append("asked to stop sensor that was never started: ").append(option).toString());
                }
            }

        } else
        {
            Logger.debug(TAG, "un-registering from all sensors");
            sensorRegistry.unregisterListener(sensorListener);
            subscriptions.clear();
        }
        SensorStateListener stateListener = listener;
        if(stateListener != null)
        {
            // setActive receives true only when no subscription remains. For example, stopping one
            // of three types leaves two and passes false.
            stateListener.setActive(subscriptions.size() == 0);
        }
    }

    final void stopSensorsIfIdle()
    {
        if(!backgroundCalibrating && !forcedCalibrating && !positioning)
        {
            doStopSensors(new SensorOption[0]);
            return;
        } else
        {
            Logger.debug(TAG, "not stopping sensors as there are still ongoing processing: mIsCalibratingBackground: %s, mIsCalibratingForced: %s, mIsPositioning: %s", Boolean.valueOf(backgroundCalibrating), Boolean.valueOf(forcedCalibrating), Boolean.valueOf(positioning));
            return;
        }
    }

    /**
     * Registers a subscription per option whenever its type is not yet subscribed or its frequency
     * changed, unregistering the old one first. An option with the same type and frequency keeps
     * its registration. Types other than 1, 2 and 3 throw IllegalArgumentException.
     */
    @TargetApi(18)
    void doStartSensors(SensorOption options[])
    {
        if(options == null || options.length == 0)
        {
            throw new IllegalArgumentException("specify at least one sensor to start");
        }
        // Starting from nothing resets the counters, the start time, the analyzer and the
        // corrector, so clock analysis runs again for this session.
        if(subscriptions.size() == 0)
        {
            Logger.debug(TAG, "resetting stats and timestamp correcting");
            accelerationSamples = 0L;
            gyroSamples = 0L;
            magneticSamples = 0L;
            startTimeNanos = 0L;
            timestampCorrected = false;
            if(sensorAnalyzer != null)
            {
                sensorAnalyzer.reset();
            }
            if(timestampCorrector != null)
            {
                timestampCorrector.reset();
            }
        }
        Logger.debug(TAG, "start sensors: %s, existing subscriptions: %s", Arrays.toString(options), subscriptions);
        for(int i = 0; i < options.length; i++)
        {
            int sensorType = options[i].sensorType;
            SensorSubscription subscription = (SensorSubscription)subscriptions.get(sensorType);
            if(subscription == null || options[i].frequency != subscription.option.frequency)
            {
                if(subscription != null)
                {
                    unregisterSensors(subscription);
                }
                switch(sensorType)
                {
                    default:
                        throw new IllegalArgumentException((new StringBuilder()).append("unsupported sensor type: ").append(sensorType).toString());

                    case 1:
                        Sensor accelerometer[] = new Sensor[1];
                        // Option type 1 uses platform type 1 (accelerometer) and option type 2
                        // uses platform type 4 (gyroscope). onSensorSample switches on these
                        // platform types, not on the option types.
                        accelerometer[0] = sensorRegistry.getDefaultSensor(1);
                        subscription = new SensorSubscription(options[i], accelerometer);
                        break;

                    case 2:
                        Sensor gyroscope[] = new Sensor[1];
                        gyroscope[0] = sensorRegistry.getDefaultSensor(4);
                        subscription = new SensorSubscription(options[i], gyroscope);
                        break;

                    // Where API 18 or later provides the uncalibrated magnetometer (type 14), it
                    // is preferred. When the redundant magnetic field sensor setting is on, the
                    // calibrated one (type 2) is registered too, and its events are later dropped
                    // in onSensorSample.
                    // Otherwise the calibrated one is used alone.
                    case 3:
                        Sensor magnetometers[] = null;
                        Sensor sensor = null;
                        // Reset on each magnetometer registration, so the drop rule in
                        // onSensorSample follows the current choice.
                        dualMagneticSensor = false;
                        if(Build.VERSION.SDK_INT >= 18)
                        {
                            sensor = sensorRegistry.getDefaultSensor(14);
                            if(sensor != null)
                            {
                                if(sdkContext.getSettings().isRedundantMagneticFieldSensorEnabled())
                                {
                                    Logger.info(TAG, "5Hz workaround - registering both calibrated and uncalibrated magnetic field sensors");
                                    dualMagneticSensor = true;
                                    Sensor bothMagnetometers[] = new Sensor[2];
                                    bothMagnetometers[0] = sensor;
                                    bothMagnetometers[1] = sensorRegistry.getDefaultSensor(2);
                                    magnetometers = bothMagnetometers;
                                } else
                                {
                                    Sensor uncalibratedOnly[] = new Sensor[1];
                                    uncalibratedOnly[0] = sensor;
                                    magnetometers = uncalibratedOnly;
                                }
                            }
                        }
                        // Below API 18, or on a device without an uncalibrated magnetometer, the
                        // code falls back to the calibrated one. registerSensors throws if that
                        // sensor is missing too.
                        if(sensor == null)
                        {
                            Sensor calibratedOnly[] = new Sensor[1];
                            calibratedOnly[0] = sensorRegistry.getDefaultSensor(2);
                            magnetometers = calibratedOnly;
                        }
                        subscription = new SensorSubscription(options[i], magnetometers);
                        break;
                    }
                registerSensors(subscription);
                subscriptions.put(sensorType, subscription);
            }
        }

        Logger.debug(TAG, "triggering onSensorsStarted for listener %s, looper: %s", listener, Looper.myLooper());
        SensorStateListener stateListener = listener;
        if(stateListener != null)
        {
            stateListener.onSensorsStarted();
        }
    }

    /**
     * Registers every sensor of the subscription at the same period, with events delivered on the
     * handler. A null sensor, meaning the device lacks it, throws IllegalStateException after any
     * earlier sensors in the array were already registered.
     */
    private void registerSensors(SensorSubscription subscription)
    {
        int periodUs = hzToPeriodUs(subscription.option.frequency);
        Sensor sensors[] = subscription.sensors;
        int count = sensors.length;
        for(int index = 0; index < count; index++)
        {
            Sensor sensor = sensors[index];
            if(sensor == null)
            {
                throw new IllegalStateException((new StringBuilder()).append("unable to continue, mandatory sensor missing, type: ").append(subscription.option.sensorType).toString());
            }
            Logger.debug(TAG, "registering listener, sensor %s, delay: %d, type: %d", sensor, Integer.valueOf(periodUs), Integer.valueOf(subscription.option.sensorType));
            sensorRegistry.registerListener(sensorListener, sensor, periodUs, handler);
        }

    }

    private void unregisterSensors(SensorSubscription subscription)
    {
        // Removes only this subscription's sensors from the shared listener, so other
        // subscriptions keep their events.
        Sensor sensors[] = subscription.sensors;
        int count = sensors.length;
        for(int index = 0; index < count; index++)
        {
            Sensor sensor = sensors[index];
            Logger.debug(TAG, "un-registering sensor: %d", Integer.valueOf(sensor.getType()));
            sensorRegistry.unregisterListener(sensorListener, sensor);
        }

    }

    /**
     * Runs on the handler thread via message 0 when the thread is owned, otherwise on init's
     * caller. It also gives the registry this manager, so simulated data can reach onSensorSample.
     */
    final void initProcessingManager()
    {
        Logger.debug(TAG, "client processing manager initialized with thread: %s", Thread.currentThread());
        processingManager = ClientProcessingManager.getInstance(sdkContext);
        sensorRegistry.setReadingManager(this);
        initLatch.countDown();
    }

    final void releaseProcessingManager()
    {
        // Does nothing if init never created the manager. Otherwise it stops both calibrations and
        // positioning before destroying the manager.
        if(processingManager != null)
        {
            processingManager.stopBackgroundCalibration();
            processingManager.stopForcedCalibration();
            processingManager.stopPositioning();
            processingManager.destroy();
        }
    }

    final void registerWifiReceiver()
    {
        // When scanning is disabled, nothing is registered and wifiReceiver stays null.
        if(sdkContext.isWifiScanningDisabled())
        {
            Logger.warn(TAG, "Wifi scanning disabled, not registering receiver");
            return;
        }
        Logger.debug(TAG, "register wifi receiver");
        if(wifiReceiver == null)
        {
            // An existing receiver object is reused but registered with the context again.
            wifiReceiver = new WifiReceiver(wifiManager, processingManager);
        }
        // The handler is passed as the scheduler, so SCAN_RESULTS broadcasts are handled on the
        // handler thread.
        sdkContext.getContext().registerReceiver(wifiReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"), null, handler);
        if(useScheduledScan)
        {
            scheduleWifiScan();
            return;
        } else
        {
            wifiReceiver.startScanning();
            return;
        }
    }
    protected void addWifiScan(String bssid, String ssid, int rssi, int frequency, long timestamp) {
        processingManager.addWifiScan(bssid, ssid, rssi, frequency, timestamp);
    }

    final void unregisterWifiReceiver()
    {
        Logger.debug(TAG, "unregister wifi receiver");
        // A null receiver makes this a no-op. Setting it back to null afterwards lets message 9
        // register a fresh receiver.
        if(wifiReceiver != null)
        {
            if(useScheduledScan)
            {
                handler.removeMessages(7);
            } else
            {
                wifiReceiver.stopScanning();
            }
            sdkContext.getContext().unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
            return;
        } else
        {
            Logger.debug(TAG, "mWifiReceiver == null, nothing to unregister");
            return;
        }
    }

    final void scheduleWifiScan()
    {
        // The interval is read on every call, with a default of 5000 ms, so a changed setting
        // applies from the next scan.
        long wifiScanNext = sdkContext.getSettings().getLong("positioning.wifi.scanInterval", 5000L);
        Logger.debug(TAG, "scheduling next wifi scan in %d millis", Long.valueOf(wifiScanNext));
        handler.sendEmptyMessageDelayed(7, wifiScanNext);
    }

    final void scheduleCalibrationTimeout()
    {
        int timeoutSeconds = sdkContext.getSettings().getCalibrationBackgroundTimeout();
        // A timeout of 0 or less disables it. For example, 120 seconds posts message 4 with arg1
        // -1 after 120000 ms, which stops both calibrations unless positioning is active.
        if(timeoutSeconds > 0)
        {
            Logger.debug(TAG, "scheduling calibration timeout in %d seconds", Integer.valueOf(timeoutSeconds));
            Message message = handler.obtainMessage(4, -1, 0);
            handler.sendMessageDelayed(message, timeoutSeconds * 1000);
        }
    }

    protected void onSensorSample(long timestamp, int sensorType, float values[])
    {
        int imuType = 0;
        // Samples with a non-positive timestamp are dropped before any counting or analysis.
        if(timestamp <= 0L)
        {
            Logger.info(TAG, "dropping negative timestamp: %d, sensor type: %d", Long.valueOf(timestamp), Integer.valueOf(sensorType));
            return;
        }
        // In dual mode, only uncalibrated magnetometer events (type 14) are used, and calibrated
        // ones (type 2) are dropped.
        if(sensorType == 2 && dualMagneticSensor)
        {
            return;
        }
        if(startTimeNanos == 0L)
        {
            startTimeNanos = System.nanoTime();
        }
        // Clock analysis: while the analyzer is incomplete, each sample is fed to it and then
        // dropped, for up to 3 seconds after the first sample. Past that point the sample goes on
        // uncorrected. The error and the completion callback repeat on each sample while the
        // analyzer stays incomplete.
        if(!sensorRegistry.isSimulating() && timestampCorrectionEnabled)
        {
            if(!sensorAnalyzer.isComplete())
            {
                sensorAnalyzer.addSensor(sensorType, timestamp);
                if(!sensorAnalyzer.isComplete())
                {
                    // Nanoseconds since the first accepted sample, converted to milliseconds. For
                    // example, 3500000000 ns gives 3500 ms, which is past the 3000 ms limit.
                    long elapsedMillis = (long)((double)(System.nanoTime() - startTimeNanos) / 1000000D);
                    if(elapsedMillis <= 3000L)
                    {
                        Logger.info(TAG, "still analyzing sensors, event from type: %d", Integer.valueOf(sensorType));
                        return;
                    }
                    String message = String.format(Locale.US, "timed out (%d) waiting all sensors to respond, analyzed: %s", Long.valueOf(elapsedMillis), sensorAnalyzer.toString());
                    Logger.error(TAG, message);
                    SensorStateListener stateListener = listener;
                    if(stateListener != null)
                    {
                        stateListener.onMessage(message);
                    }
                } else
                {
                    SparseArray outOfSync = new SparseArray();
                    // The 2000000000 ns argument is the 2 second window that the log messages
                    // name. The returned map and outOfSync are split by that window.
                    SparseArray inSync = sensorAnalyzer.collectSimultaneous(2000000000L, outOfSync);
                    int subscribedCount = subscriptions.size();
                    int inSyncCount = inSync.size();
                    int outOfSyncCount = outOfSync.size();
                    // When every subscribed type is in sync, no correction is applied. When
                    // exactly one is out of sync, a ReferenceSensorClock is built from one in-sync
                    // sensor. When two or more are out of sync, the "nanoTime" clock from
                    // SensorClock.create is used.
                    if(subscribedCount == inSyncCount)
                    {
                        Logger.debug(TAG, "all sensors are within 2s, no timestamp correction, analyzer result: %s", sensorAnalyzer);
                        timestampCorrected = false;
                    } else
                    if(outOfSyncCount == 1)
                    {
                        int outOfSyncType = ((SensorData)outOfSync.valueAt(0)).sensorType;
                        // In dual mode, a lagging calibrated magnetometer does not matter, because
                        // its events are dropped above.
                        if(outOfSyncType == 2 && dualMagneticSensor)
                        {
                            Logger.debug(TAG, "magnetic field sensor clock is not in sync but since we are not reading it ignoring condition");
                            timestampCorrected = false;
                        } else
                        {
                            Logger.debug(TAG, "one sensor clock out of sync, using timestamp correction: %s", sensorAnalyzer);
                            int referenceType = ((SensorData)inSync.valueAt(0)).sensorType;
                            // The reference must not be the dropped calibrated magnetometer, so
                            // the next in-sync entry is used instead.
                            if(dualMagneticSensor && referenceType == 2)
                            {
                                referenceType = ((SensorData)inSync.valueAt(1)).sensorType;
                            }
                            Logger.debug(TAG, "fixing timestamps of sensor: %d based on timestamps from  sensor: %d", Integer.valueOf(outOfSyncType), Integer.valueOf(referenceType));
                            timestampCorrector = new ReferenceSensorClock(referenceType, outOfSyncType);
                            timestampCorrected = true;
                        }
                    } else
                    {
                        Logger.debug(TAG, "two or more of the sensors are not within 2s, using system time correction: %s", sensorAnalyzer);
                        timestampCorrected = true;
                        timestampCorrector = SensorClock.create("nanoTime");
                    }
                }
                SensorStateListener stateListener = listener;
                if(stateListener != null)
                {
                    stateListener.onAnalysisComplete();
                }
            }
        }
        // Platform types map to the processing manager's IMU codes: accelerometer 1 becomes 2,
        // magnetometers 2 and 14 become 0, and gyroscope 4 becomes 1. Any other type is logged and
        // dropped without being counted.
        switch(sensorType)
        {
            default:
                Logger.warn(TAG, (new StringBuilder()).append("received event from unexpected sensor: ").append(sensorType).toString());
                return;
            case 1:
                accelerationSamples++;
                imuType = 2;
                break;
            case 2:
            case 14:
                magneticSamples++;
                imuType = 0;
                break;
            case 4:
                gyroSamples++;
                imuType = 1;
                break;
        }
        if(timestampCorrected)
        {
            // readTimestamp runs before the readiness check, so the corrector still receives
            // samples while it is not yet ready.
            timestamp = timestampCorrector.readTimestamp(sensorType, timestamp);
            // While the corrector is not ready, the sample is dropped.
            if(!timestampCorrector.isReady())
            {
                if(Logger.isLoggable(TAG, 3))
                {
                    Logger.debug(TAG, "sensor clock needs more samples: %s, got event: %d", timestampCorrector, Integer.valueOf(sensorType));
                }
                return;
            }
        }
        processingManager.addSampleIMU(imuType, timestamp, values[0], values[1], values[2]);
        // Every 1000th sample logs the per-sensor rates and checks whether any counter is below 5%
        // of the total. For example, at 1000 samples a sensor with fewer than 50 triggers the
        // frozen-sensor error.
        long totalSamples = accelerationSamples + gyroSamples + magneticSamples;
        if(totalSamples % 1000L == 0L)
        {
            double elapsedSeconds = (double)(System.nanoTime() - startTimeNanos) / 1000000000D;
            Logger.debug(TAG, "onSensorChanged, accelerationSamples: %d accelerationFreq: %.2f, gyroSamples: %d, gyroFreq: %.2f, magneticSamples: %d, magneticFreq: %.2f", Long.valueOf(accelerationSamples), Double.valueOf((double)accelerationSamples / elapsedSeconds), Long.valueOf(gyroSamples), Double.valueOf((double)gyroSamples / elapsedSeconds), Long.valueOf(magneticSamples), Double.valueOf((double)magneticSamples / elapsedSeconds));
            totalSamples /= 20L;
            if(accelerationSamples < totalSamples || gyroSamples < totalSamples || magneticSamples < totalSamples)
            {
                Logger.error(TAG, "sensor has frozen? accelerationSamples: %d, gyroSamples: %d, magneticsSamples: %d", Long.valueOf(accelerationSamples), Long.valueOf(gyroSamples), Long.valueOf(magneticSamples));
                return;
            }
        }
    }
}
