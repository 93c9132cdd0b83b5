/*
 * Carries out SensorReadingManager's commands on the handler's looper thread, one message at a
 * time in queue order. The owner's public methods post message codes 0 to 10 and 100. Each case
 * here calls the owner's package-private helpers and updates its calibrating and positioning
 * flags. stopSensorsIfIdle later reads those flags to decide whether the sensors may be turned
 * off. Case 100 tears everything down and releases the thread that is waiting in destroy.
 */
package com.alrirex.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrirex.internal.scan.Logger;

class SensorMessageHandler extends Handler
{
    final SensorReadingManager owner;

    SensorMessageHandler(SensorReadingManager sensorReadingManager, Looper looper)
    {
        super(looper);
        owner = sensorReadingManager;
    }

    @Override
    public void handleMessage(Message message)
    {
        int i = message.what;
        Logger.debug(SensorReadingManager.TAG, "handleMessage begin: %d", Integer.valueOf(message.what));
        switch(i)
        {
        case 0:
            owner.initProcessingManager();
            break;

        case 1:
            Logger.debug(SensorReadingManager.TAG, "MSG_START_SENSORS");
            // In simulation, no platform sensors are registered. Data comes from the simulator
            // started by the calibration and positioning cases.
            if(!owner.sensorRegistry.isSimulating())
            {
                owner.doStartSensors((SensorOption[])message.obj);
            }
            break;

        case 2:
            owner.doStopSensors((SensorOption[])message.obj);
            break;

        case 3:
        {
            Logger.debug(SensorReadingManager.TAG, "MSG_START_CALIBRATION");
            int type = message.arg1;
            switch(type)
            {
            case 0:
                Logger.debug(SensorReadingManager.TAG, "CALIBRATION_TYPE_BACKGROUND");
                owner.processingManager.startBackgroundCalibration();
                owner.backgroundCalibrating = true;
                // Only background calibration starts simulation replay here; forced calibration
                // does not.
                if(owner.sensorRegistry.isSimulating())
                {
                    owner.sensorRegistry.startSimulation();
                }
                break;

            case 1:
                Logger.debug(SensorReadingManager.TAG, "CALIBRATION_TYPE_FORCED");
                owner.processingManager.startForcedCalibration();
                owner.forcedCalibrating = true;
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("unsupported calibration type: ").append(type).toString());
            }
            // Each calibration start schedules a delayed message 4 with type -1 when the
            // configured timeout is positive. That message later stops both calibrations.
            owner.scheduleCalibrationTimeout();
            break;
        }

        case 4:
        {
            // While positioning is active, every stop-calibration message is dropped, including
            // the scheduled timeout. The calibrating flags stay set.
            if(owner.positioning)
            {
                Logger.warn(SensorReadingManager.TAG, "received message to stop calibration while positioning active");
                break;
            }
            int type = message.arg1;
            switch(type)
            {
            case -1:
                owner.processingManager.stopForcedCalibration();
                owner.processingManager.stopBackgroundCalibration();
                owner.forcedCalibrating = false;
                owner.backgroundCalibrating = false;
                break;

            case 0:
                owner.processingManager.stopBackgroundCalibration();
                owner.backgroundCalibrating = false;
                break;

            case 1:
                owner.processingManager.stopForcedCalibration();
                owner.forcedCalibrating = false;
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder()).append("unsupported calibration type: ").append(type).toString());
            }
            // Sensors are unregistered only when neither calibration nor positioning still needs
            // them.
            owner.stopSensorsIfIdle();
            break;
        }

        case 5:
            Logger.debug(SensorReadingManager.TAG, "calling CPA startPositioning");
            owner.processingManager.startPositioning();
            owner.positioning = true;
            Logger.debug(SensorReadingManager.TAG, "getSensorSimulation: %b", Boolean.valueOf(owner.sensorRegistry.isSimulating()));
            // In simulation, data is replayed and the Wi-Fi receiver is skipped. Otherwise the
            // receiver is registered so that scan results reach the processing manager.
            if(owner.sensorRegistry.isSimulating())
            {
                Logger.warn(SensorReadingManager.TAG, "start sensor simulation");
                owner.sensorRegistry.startSimulation();
            }
            if(!owner.sensorRegistry.isSimulating())
            {
                Logger.debug(SensorReadingManager.TAG, "registering wifi receiver");
                owner.registerWifiReceiver();
            }
            break;

        case 6:
            owner.processingManager.stopPositioning();
            owner.positioning = false;
            owner.stopSensorsIfIdle();
            // Removes the Wi-Fi receiver only outside simulation, matching case 5.
            if(!owner.sensorRegistry.isSimulating())
            {
                owner.unregisterWifiReceiver();
            }
            break;

        case 7:
            // Message 7 is posted only by scheduleWifiScan, and each run schedules the next one.
            // unregisterWifiReceiver ends this chain by removing the pending message 7.
            if(!owner.wifiManager.startScan())
            {
                Logger.warn(SensorReadingManager.TAG, "starting wifi scan failed");
            }
            owner.scheduleWifiScan();
            break;

        case 8:
            owner.processingManager.addParameters((String)message.obj);
            break;

        case 9:
            // Registers only when no receiver exists, so a repeated message 9 does not register a
            // second time.
            if(owner.wifiReceiver == null)
            {
                owner.registerWifiReceiver();
            }
            break;

        case 10:
            owner.unregisterWifiReceiver();
            break;

        case 100:
            Logger.debug(SensorReadingManager.TAG, "shutting down");
            // Shutdown stops all sensors, because an empty array means all of them. It then
            // removes the Wi-Fi receiver and releases the processing manager. Finally it counts
            // down the latch that destroy waits on.
            owner.destroying = true;
            owner.doStopSensors(new SensorOption[0]);
            owner.unregisterWifiReceiver();
            owner.releaseProcessingManager();
            if(owner.ownsLooper)
            {
                // Quits the looper only when the constructor created the HandlerThread. A looper
                // supplied by the caller is left running.
                owner.handler.getLooper().quit();
            }
            owner.shutdownLatch.countDown();
            break;

        default:
            throw new IllegalArgumentException(new StringBuilder().append("unsupported message: ").append(i).toString());
        }
        Logger.debug(SensorReadingManager.TAG, "handleMessage end: %d", Integer.valueOf(message.what));
    }
}
