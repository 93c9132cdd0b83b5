/*
 * Runs the event upload path end to end against the StandInClient server. A signed-up account
 * supplies credentials, and the engine's init call supplies an upload key. Events written by a
 * closed FileEventStorage must then be posted by EventManager.upload, after which their files must
 * be deleted.
 */
package com.alrirex.internal.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alrirex.internal.ConfigBundles;
import com.alrirex.internal.SdkEngine;
import com.alrirex.internal.backend.parse.JsonObjectParser;
import com.alrirex.mapcreator.main.StandInSession;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.StandInClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTaskTest {
    @Rule
    public final StandInClient standIn = new StandInClient();

    @Test
    public void storedEventsArePostedAndRemovedOn204() throws Exception {
        JSONObject login = standIn.signUp("carol");
        Bundle params = new Bundle();
        ConfigBundles.setApiKey(params, login.getString("ApiKey"));
        // The account's AppName value is what is passed as the API secret here.
        ConfigBundles.setApiSecret(params, login.getString("AppName"));
        ConfigBundles.setBackendEndpoint(params, standIn.url());
        SdkEngine engine = SdkEngine.create(RuntimeEnvironment.getApplication(), params);
        // The init reply is parsed as a JSON object, and its key field is the value handed to
        // upload below.
        String key = ((JSONObject) engine.getBackendApi().init(new JsonObjectParser(),
            new JSONObject().put("idauuid", "device")).execute()).getString("key");

        // Events of an earlier run: the next storage rotates them out of the active file.
        File dir = new File(engine.getRootDir(), "events");
        dir.mkdirs();
        FileEventStorage earlier = new FileEventStorage(dir);
        earlier.append(Event.createHistogram("sdk.initialized", 120));
        earlier.close();
        EventManager manager = new EventManager();
        // The context and storage fields are assigned directly, because the test builds
        // EventManager without any other setup.
        manager.context = engine;
        manager.storage = new FileEventStorage(dir);

        manager.upload(key);
        // uploadTask returning to null marks the end of the upload; the directory is checked only
        // after that.
        StandInSession.await(() -> manager.uploadTask == null);
        // Both checks are needed, because an empty directory alone would also result from files
        // dropped without being posted.
        assertEquals(0, dir.listFiles(new EventFileFilter(null)).length);
        assertTrue(standIn.events("carol").contains("sdk.initialized"));
    }
}
