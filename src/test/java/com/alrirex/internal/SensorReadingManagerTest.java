/*
 * Exercises SensorReadingManager through SdkEngine and SensorRegistry under Robolectric, with each
 * engine pointed at the StandInClient server URL. The first case runs the background calibration
 * task and waits for the manager's backgroundCalibrating flag to turn true. The second case
 * replays a simulation file through the registry and captures the arguments its Wi-Fi line
 * produces in addWifiScan.
 */
package com.alrirex.internal;

import static com.alrirex.mapcreator.main.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import standin.StandInClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorReadingManagerTest {
    @Rule
    public final StandInClient standIn = new StandInClient();

    /** An engine on the stand-in server; its init is refused, which these cases don't need. */
    private SdkEngine engine() {
        Bundle params = new Bundle();
        ConfigBundles.setApiKey(params, "key");
        ConfigBundles.setApiSecret(params, "secret");
        ConfigBundles.setBackendEndpoint(params, standIn.url());
        return SdkEngine.create(RuntimeEnvironment.getApplication(), params);
    }

    /** The background calibration task, as its interval comes round on a started engine. */
    @Test
    public void backgroundCalibrationTaskStartsBackgroundCalibration() throws Exception {
        // Accelerometer, gyroscope and magnetometer shadows are registered before the engine is
        // created, so the engine finds these sensors on the device.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        SdkEngine engine = engine();
        engine.start();
        // The task is run directly instead of waiting for its interval to come round.
        engine.getCalibrationManager().backgroundCalibrationTask.run();
        // Waits until the flag turns true. The engine is then stopped so it does not outlive the
        // test.
        await(() -> engine.getSensorReadingManager().backgroundCalibrating);
        engine.stop();
    }

    /** A simulation file's WLAN line: bssid, ssid, rssi, access point timestamp and frequency. */
    @Test
    public void replayedWlanLineKeepsItsFrequencyAndTimestamp() throws Exception {
        File file = File.createTempFile("sensors", ".csv");
        // The assertion shows that timestamp 123456 and frequency 2412 arrive swapped relative to
        // their order in the file, because addWifiScan takes frequency before timestamp.
        Files.write(file.toPath(), "1.5,12,00:11:22:33:44:55,hall,-60,123456,2412\n".getBytes());
        List<Object> scan = new ArrayList<>();
        SensorRegistry registry = new SensorRegistry();
        // The anonymous subclass records the addWifiScan arguments without calling the inherited
        // method, so the test sees exactly what the replay passes.
        registry.setReadingManager(new SensorReadingManager(Looper.getMainLooper()) {
            @Override
            protected void addWifiScan(String bssid, String ssid, int rssi, int frequency, long timestamp) {
                scan.addAll(Arrays.asList(bssid, ssid, rssi, frequency, timestamp));
            }
        });
        registry.init(engine(), new Handler(Looper.getMainLooper()));
        // The simulation file is static state on SensorRegistry, so the finally block resets it to
        // null to keep later tests from replaying it.
        SensorRegistry.setSimulationFile(file);
        try {
            registry.createSimulator();
            registry.startSimulation();
            await(() -> !scan.isEmpty());
        } finally {
            SensorRegistry.setSimulationFile(null);
        }
        // rssi arrives as the Integer -60 and the timestamp as the Long 123456L, so the list
        // equality also checks the parsed types.
        assertEquals(Arrays.asList("00:11:22:33:44:55", "hall", -60, 2412, 123456L), scan);
    }
}
