package com.alrirex.mapcreator.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.FloorImage;
import com.alrirex.mapcreator.model.GeoPoint;
import com.alrirex.mapcreator.model.ImageFormat;
import com.alrirex.mapcreator.model.Level2;
import com.alrirex.mapcreator.model.Marker;
import com.alrirex.mapcreator.model.RequestOptions;
import com.alrirex.mapcreator.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("backend_address", server.getBaseUrl())
                .putString("login_address", server.getBaseUrl() + "/auth").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts one request and waits for its listener: 0 on success, else the error code. */
    private static int await(Function<CompletionListener, HttpRequestTask> request) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        int[] result = {-1};
        request.apply(new CompletionListener() {
            public void onComplete() {
                result[0] = 0;
                done.countDown();
            }

            public void onError(int code, String desc) {
                result[0] = code;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result[0];
    }

    private UserInfo signedUpUser() throws InterruptedException {
        RestClient anonymous = new RestClient(null, activity);
        assertEquals(0, await(l -> anonymous.signUp("ann", "ann@example.com", "secret1", l)));
        UserInfo ann = new UserInfo("ann", "secret1", "device", null, null, null, null);
        assertEquals(0, await(l -> anonymous.login(ann, l)));
        return ann;
    }

    private static HttpResponse reply(String contentRange) {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        if (contentRange != null) {
            response.setHeader("Content-Range", contentRange);
        }
        return response;
    }

    @Test
    public void contentRangeGivesNextPageAndEndsPaging() {
        TimeRange range = new TimeRange();
        RestClient.updateRange(null, reply("items 0-24/80"), range);
        assertEquals(25, range.start);
        assertEquals(80, range.end);
        RestClient.updateRange(null, reply("items */80"), range);
        assertEquals(80, range.start);
        RestClient.updateRange(null, reply(null), range);
        assertEquals(range.end, range.start);
    }

    @Test
    public void gzippedReplyIsUnpacked() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(new byte[] {10, 2, 'L', '1'});
        }
        HttpResponse response = reply(null);
        response.setEntity(new ByteArrayEntity(zipped.toByteArray()));
        response.setHeader("Content-Encoding", "gzip");
        assertArrayEquals(new byte[] {10, 2, 'L', '1'}, RestClient.readResponseContent(null, response));
    }

    @Test
    public void ownBuildingIsFoundAroundItsLocation() throws Exception {
        RestClient client = new RestClient(signedUpUser(), activity);
        RequestOptions building = new RequestOptions().setApiKey("Library").setRegion("Main Street 1")
                .setListener(new GeoPoint(60.17, 24.94));
        assertEquals(0, await(l -> client.createBuilding(building, l)));

        List<RequestOptions> found = new ArrayList<>();
        TimeRange range = new TimeRange();
        assertEquals(0, await(l -> client.fetchBuildings(60.171, 24.94, 500, 0, range, found, l)));
        assertEquals(1, found.size());
        assertEquals(building.getName(), found.get(0).getName());
        assertEquals("Library", found.get(0).getApiKey());
        assertTrue(found.get(0).forced);
        assertEquals(range.end, range.start);
    }

    @Test
    public void addedFloorplanIsListedUnderItsLevel() throws Exception {
        RestClient client = new RestClient(signedUpUser(), activity);
        RequestOptions building = new RequestOptions().setApiKey("Hall").setRegion("Side Street 2")
                .setListener(new GeoPoint(60.0, 25.0));
        assertEquals(0, await(l -> client.createBuilding(building, l)));
        Level2 level = new Level2("FLOOR 1", 1);
        level.setVenue(building);
        assertEquals(0, await(l -> client.addLevel(level, l)));
        FloorImage image = new FloorImage("iVBORw0KGgo=", ImageFormat.PNG, 200, 100);
        image.addMarker(new Marker(new GeoPoint(60.0, 25.0), 0, 0));
        image.addMarker(new Marker(new GeoPoint(60.0, 25.001), 200, 0));
        image.addMarker(new Marker(new GeoPoint(59.9995, 25.0), 0, 100));
        Floor floorplan = new Floor("Lobby", level, image, null);
        assertEquals(0, await(l -> client.addFloorplan(floorplan, l)));

        List levels = new ArrayList();
        assertEquals(0, await(l -> client.getLevels(building, levels, l)));
        assertEquals(level.getId(), ((Level2) levels.get(0)).getId());
        List<Floor> floorplans = new ArrayList<>();
        assertEquals(0, await(l -> client.getFloorplans(level, floorplans, l)));
        assertEquals(floorplan.getId(), floorplans.get(0).getId());
        assertEquals(200, floorplans.get(0).getImage().getWidth());
        assertTrue(floorplans.get(0).getImage().getUrl().startsWith(server.getBaseUrl()));
    }
}
