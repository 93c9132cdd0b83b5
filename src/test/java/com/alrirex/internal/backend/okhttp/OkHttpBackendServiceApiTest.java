package com.alrirex.internal.backend.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrirex.core.AlriRexException;
import com.alrirex.core.ResultCallback;
import com.alrirex.internal.backend.VenueSearch;
import com.alrirex.internal.backend.parse.JsonArrayParser;
import com.alrirex.internal.backend.parse.JsonObjectParser;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpBackendServiceApiTest {

    @Rule
    public final StandInClient standIn = new StandInClient();
    private OkHttpBackendServiceApi api;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
    private final ResultCallback callback = new ResultCallback() {
        @Override public void onSuccess(Object result) { results.add(result); }
        @Override public void onIoError(IOException e) { results.add(e); }
        @Override public void onError(AlriRexException e) { results.add(e); }
    };

    @Before
    public void setUp() throws Exception {
        JSONObject login = standIn.signUp("bob");
        standIn.addVenue("bob", "Harbour Hall", 60.17, 24.94, false);
        standIn.addVenue("bob", "Station", 60.17, 24.94, false);
        api = new OkHttpBackendServiceApi(standIn.url(), login.getString("ApiKey"),
            login.getString("AppName"), "test-agent");
    }

    @Test
    public void findVenuesAndGetVenueDeliverParsedResults() throws Exception {
        api.findVenues(new VenueSearch().setSearch("harbour hall"), new JsonArrayParser()).setCallback(callback);
        JSONArray venues = (JSONArray) results.poll(10, TimeUnit.SECONDS);
        assertEquals(1, venues.length());
        assertEquals("Harbour Hall", venues.getJSONObject(0).getString("name"));

        api.getVenue(venues.getJSONObject(0).getString("id"), new JsonObjectParser()).setCallback(callback);
        assertEquals("Harbour Hall", ((JSONObject) results.poll(10, TimeUnit.SECONDS)).getString("name"));
    }

    @Test
    public void missingVenueReachesOnErrorWithMappedCode() throws Exception {
        api.getVenue("nope", new JsonObjectParser()).setCallback(callback);
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof AlriRexException);
        assertEquals(4005, ((AlriRexException) result).getErrorCode());
    }
}
