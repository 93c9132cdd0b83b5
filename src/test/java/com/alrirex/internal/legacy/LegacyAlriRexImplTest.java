/*
 * Drives LegacyAlriRexImpl through the Controller interface against the StandInClient server. One
 * case supplies a wrong secret and expects the refused init to reach the listener's onError. The
 * other case signs up, creates a venue, a floor plan and a generated map, then starts and stops
 * positioning, and checks that the session still reports a queue length after stop.
 */
package com.alrirex.internal.legacy;

import static com.alrirex.mapcreator.main.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.alrirex.core.CalibrationStatus;
import com.alrirex.core.Controller;
import com.alrirex.core.PositioningListener;
import com.alrirex.core.SensorSnapshot;
import com.alrirex.internal.ConfigBundles;

import org.json.JSONObject;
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
public class LegacyAlriRexImplTest {

    @Rule
    public final StandInClient standIn = new StandInClient();
    /**
     * The field is volatile so that a write from onError is visible to the polling await. Null
     * means no error has been reported yet.
     */
    private volatile Integer error;
    /**
     * Only onError records anything; every other callback is ignored.
     */
    private final PositioningListener listener = new PositioningListener() {
        @Override public void onCalibrationReady() { }
        @Override public void onCalibrationStatus(CalibrationStatus status) { }
        @Override public void onServiceUpdate(SensorSnapshot s) { }
        @Override public void onError(int errorCode, String message) { error = errorCode; }
        @Override public void onServiceInitializing() { }
        @Override public void onServiceInitialized() { }
        @Override public void onServiceStopped() { }
        @Override public void onNetworkChangeComplete(boolean success) { }
    };

    /** The SDK as PositioningActivity.resetApi creates it, with a secret the server refuses. */
    @Test
    public void initRefusedForAWrongKeyReachesOnError() throws Exception {
        Bundle opts = new Bundle();
        ConfigBundles.setBackendEndpoint(opts, standIn.url());
        Controller controller = new LegacyAlriRexImpl(RuntimeEnvironment.getApplication(), listener,
            standIn.signUp("bob").getString("ApiKey"), "wrong secret", opts);
        // The error arrives asynchronously after this call, so the test awaits it instead of
        // asserting at once.
        controller.startPositioning("venue", "level", "plan-1");
        await(() -> error != null);
        assertEquals(4003, (int) error); // 401 from /sdk/v1/init
    }

    /** Positioning started and stopped as PositioningActivity does: the session stays for the next start. */
    @Test
    public void stoppedPositioningKeepsTheSession() throws Exception {
        JSONObject login = standIn.signUp("ann");
        // The venue and its floor plan share the coordinates 60.17, 24.94, and the plan is on
        // level 1, named Ground. The plan id returned here is the one passed to startPositioning.
        String plan = standIn.addFloorplan("ann", standIn.addVenue("ann", "Hall", 60.17, 24.94, false), 1, "Ground", 60.17, 24.94);
        standIn.generateMap("ann", plan);
        // Accelerometer, gyroscope and magnetometer shadows are registered before the controller
        // is built, so the positioning session finds these sensors.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        Bundle opts = new Bundle();
        ConfigBundles.setBackendEndpoint(opts, standIn.url());
        Controller controller = new LegacyAlriRexImpl(RuntimeEnvironment.getApplication(), listener,
            login.getString("ApiKey"), login.getString("AppName"), opts);
        // The venue name Hall is passed together with the plan id created above, while the level
        // argument is a fixed string.
        controller.startPositioning("Hall", "level", plan);
        await(() -> controller.getBufferedQueueLength() >= 0); // the session's queue is reported once it is initialized
        controller.stopPositioning();
        await(() -> true);
        // A non-negative queue length read after stopPositioning shows the session was kept, not
        // released.
        assertTrue(controller.getBufferedQueueLength() >= 0);
        // tearDown comes only after the assertion, because the check needs the session still
        // present.
        controller.tearDown();
    }
}
