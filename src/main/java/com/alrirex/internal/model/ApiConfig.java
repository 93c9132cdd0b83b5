/*
 * Holds an API key, a service URL and two JSON object strings taken from a configuration object.
 * fromJson is the parser: it needs "key", "url" and "setup.cpa", and leaves the stored value null
 * when "stored.cpa" is absent.
 */
package com.alrirex.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiConfig {
    public final String apiKey;
    public final String url;
    public final String setupCpaJson;
    public final String storedCpaJson;

    public ApiConfig(String apiKey,
                     String url,
                     String setupCpaJson,
                     String storedCpaJson) {
        this.apiKey = apiKey;
        this.url = url;
        this.setupCpaJson = setupCpaJson;
        this.storedCpaJson = storedCpaJson;
    }

    /**
     * getString and getJSONObject throw JSONException when "key", "url", "setup" or "setup.cpa" is
     * missing, so a config without them fails here rather than producing a partial instance.
     */
    public static ApiConfig fromJson(JSONObject conf) throws JSONException {
        String apiKey = conf.getString("key");
        String url = conf.getString("url");
        String setupCpaJson = conf.getJSONObject("setup")
                .getJSONObject("cpa")
                .toString();
        // Stays null unless "stored" and its "cpa" member are both present as JSON objects;
        // optJSONObject yields null for a missing or non-object value, so no exception is thrown.
        String storedCpaJson = null;
        JSONObject stored = conf.optJSONObject("stored");
        if (stored != null) {
            JSONObject cpa = stored.optJSONObject("cpa");
            if (cpa != null) {
                storedCpaJson = cpa.toString();
            }
        }
        return new ApiConfig(apiKey, url, setupCpaJson, storedCpaJson);
    }
}
