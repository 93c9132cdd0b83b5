package com.alrirex.mapcreator.explorer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Test helper: a stand-in server that the app's backend_address points at, a signed-up user, and venues
 * made through the server's HTTP API.
 */
final class StandInVenues {
    final StandInServer server = StandInServer.start(0);
    final UserInfo user;

    StandInVenues() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("backend_address", server.getBaseUrl()).commit();
        user = signUp("alice");
    }

    UserInfo signUp(String name) throws Exception {
        call("POST", "/v2/account/register", null, new JSONObject().put("Username", name)
                .put("Email", name + "@example.com").put("Password", "secret1"));
        JSONObject login = call("POST", "/auth", null, new JSONObject().put("Username", name).put("Password", "secret1"));
        return new UserInfo(name, "secret1", "device", null, login.getString("AppName"), login.getString("ApiKey"),
                login.getString("UserId"));
    }

    /** Returns the venue as the list shows it. */
    JSONObject venue(UserInfo owner, String name, double lat, double lon, boolean isPrivate) throws Exception {
        String id = call("POST", "/v2/venues", owner, new JSONObject().put("Name", name).put("Address", name + " Street 1")
                .put("Description", "About " + name).put("IsPrivate", isPrivate)
                .put("Location", new JSONArray().put(lat).put(lon))).getString("Id");
        return new JSONObject().put("id", id).put("name", name).put("address", name + " Street 1").put("isPrivate", isPrivate);
    }

    /** Adds a level with one floor plan. */
    void floor(UserInfo owner, String venueId, int num, String planName) throws Exception {
        String levelId = call("POST", "/v2/venues/" + venueId + "/levels", owner,
                new JSONObject().put("Name", "Level " + num).put("LevelNum", num)).getString("Id");
        JSONArray markers = new JSONArray();
        double[][] points = {{60.1700, 24.9400, 0, 0}, {60.1700, 24.9410, 100, 0}, {60.1705, 24.9400, 0, 80}};
        for (double[] p : points) {
            markers.put(new JSONObject().put("Latitude", p[0]).put("Longitude", p[1]).put("X", p[2]).put("Y", p[3]));
        }
        call("POST", "/v2/levels/" + levelId + "/floorplans", owner, new JSONObject().put("Name", planName)
                .put("Image", new JSONObject().put("Data", Base64.encodeToString(new byte[] {1, 2, 3}, Base64.NO_WRAP))
                        .put("Format", "png").put("Width", 100).put("Height", 80))
                .put("Markers", markers));
    }

    Intent intent() {
        return ActivityUtils.putUserInfo(new Intent(), user);
    }

    void stop() {
        server.stop();
    }

    private JSONObject call(String method, String path, UserInfo auth, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        if (auth != null) {
            String pair = auth.username + ":" + auth.password;
            c.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(path + " -> " + c.getResponseCode(), c.getResponseCode() < 300);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** Runs the main looper until done holds (the app's requests answer on OkHttp's threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the given view in each laid-out row of a list. */
    static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }
}
