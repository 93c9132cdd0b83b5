package com.alrirex.internal.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;

import com.alrirex.core.CalibrationStatus;
import com.alrirex.core.Controller;
import com.alrirex.core.PositioningListener;
import com.alrirex.core.SensorSnapshot;
import com.alrirex.internal.ConfigBundles;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.StandInClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyAlriRexImplTest {

    @Rule
    public final StandInClient standIn = new StandInClient();
    private volatile SensorSnapshot snapshot;
    private volatile Integer error;
    private volatile boolean stopped;
    private final PositioningListener listener = new PositioningListener() {
        @Override public void onReset() { }
        @Override public void onCalibrationStatus2(CalibrationStatus status) { }
        @Override public void onSnapshot(SensorSnapshot s) { snapshot = s; }
        @Override public void onError(int errorCode, String message) { error = errorCode; }
        @Override public void onPositioningStarted() { }
        @Override public void onPositioningStopped() { }
        @Override public void onCalibrationFinished() { stopped = true; }
        @Override public void onActiveChanged(boolean success) { }
    };

    /** Walking north from the given start moves the position up the floor plan; reset ends the session. */
    @Test
    public void sessionDeliversPositionsComputedFromTheSensors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        for (Sensor s : new Sensor[] {acc, gyro, mag}) {
            sensors.addSensor(s);
        }
        JSONObject login = standIn.signUp("ann");
        Controller controller = create(login.getString("ApiKey"), login.getString("AppName"));

        String plan = standIn.addFloorplan("ann", standIn.addVenue("ann", "Hall", 60.17, 24.94, false), 1, "Ground", 60.17, 24.94);
        standIn.generateMap("ann", plan);
        controller.setPosition(200, 300, 20);
        controller.setIdentity("venue", "level", plan);
        await(() -> !sensors.getListeners().isEmpty());
        // device flat, y axis to magnetic north, a step every half second for three seconds
        for (int i = 0; i < 150; i++) {
            long t = 1000000000L + i * 20000000L;
            float z = (i % 25 < 12) ? 12f : 8f;
            sensors.sendSensorEventToListeners(event(acc, t, 0f, 0f, z), acc);
            sensors.sendSensorEventToListeners(event(gyro, t, 0f, 0f, 0f), gyro);
            sensors.sendSensorEventToListeners(event(mag, t, 0f, 30f, -40f), mag);
        }
        await(() -> snapshot != null);
        assertEquals(200, snapshot.getSize().getX());
        assertTrue("y " + snapshot.getSize().getY(), snapshot.getSize().getY() < 300);
        assertEquals(-Math.PI / 2, snapshot.getHeading(), 0.01);

        controller.reset();
        await(() -> stopped);
        controller.start();
    }

    @Test
    public void initRefusedForAWrongKeyReachesOnError() throws Exception {
        Controller controller = create(standIn.signUp("bob").getString("ApiKey"), "wrong secret");
        controller.setIdentity("venue", "level", "plan-1");
        await(() -> error != null);
        assertEquals(4003, (int) error); // 401 from /sdk/v1/init
    }

    /** As PositioningActivity.resetApi creates it. */
    private Controller create(String apiKey, String apiSecret) {
        Bundle opts = new Bundle();
        ConfigBundles.setBackendEndpoint(opts, standIn.url());
        return new LegacyAlriRexImpl(RuntimeEnvironment.getApplication(), listener, apiKey, apiSecret, opts);
    }

    private static android.hardware.SensorEvent event(Sensor sensor, long t, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(t).setValues(new float[] {x, y, z}).build();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
