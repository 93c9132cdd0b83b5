package com.alrirex.internal.legacy;

import static com.alrirex.mapcreator.main.StandInSession.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.alrirex.core.CalibrationStatus;
import com.alrirex.core.Controller;
import com.alrirex.core.PositioningListener;
import com.alrirex.core.SensorSnapshot;
import com.alrirex.internal.ConfigBundles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyAlriRexImplTest {

    @Rule
    public final StandInClient standIn = new StandInClient();
    private volatile Integer error;
    private final PositioningListener listener = new PositioningListener() {
        @Override public void onReset() { }
        @Override public void onCalibrationStatus2(CalibrationStatus status) { }
        @Override public void onSnapshot(SensorSnapshot s) { }
        @Override public void onError(int errorCode, String message) { error = errorCode; }
        @Override public void onPositioningStarted() { }
        @Override public void onPositioningStopped() { }
        @Override public void onCalibrationFinished() { }
        @Override public void onActiveChanged(boolean success) { }
    };

    /** The SDK as PositioningActivity.resetApi creates it, with a secret the server refuses. */
    @Test
    public void initRefusedForAWrongKeyReachesOnError() throws Exception {
        Bundle opts = new Bundle();
        ConfigBundles.setBackendEndpoint(opts, standIn.url());
        Controller controller = new LegacyAlriRexImpl(RuntimeEnvironment.getApplication(), listener,
            standIn.signUp("bob").getString("ApiKey"), "wrong secret", opts);
        controller.setIdentity("venue", "level", "plan-1");
        await(() -> error != null);
        assertEquals(4003, (int) error); // 401 from /sdk/v1/init
    }
}
