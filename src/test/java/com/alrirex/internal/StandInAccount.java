package com.alrirex.internal;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import standin.StandInServer;

/**
 * Test helper: signs a user up on the stand-in server and returns its login answer (ApiKey, AppName).
 */
public final class StandInAccount {

    public static JSONObject signUp(StandInServer server, String name) throws Exception {
        post(server, "/v2/account/register", new JSONObject().put("Username", name)
            .put("Email", name + "@example.com").put("Password", "secret1"), null);
        return post(server, "/auth", new JSONObject().put("Username", name).put("Password", "secret1"), null);
    }

    public static JSONObject post(StandInServer server, String path, JSONObject body, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
