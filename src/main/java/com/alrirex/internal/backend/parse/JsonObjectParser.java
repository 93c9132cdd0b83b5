/*
 * Parses the whole response body as a JSON object. Any JSON syntax error is reported as
 * IOException.
 */
package com.alrirex.internal.backend.parse;

import com.alrirex.core.Marker;
import com.alrirex.internal.backend.BackendResponse;
import com.alrirex.internal.backend.ResponseParser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParser extends ResponseParser {

    @Override
    public JSONObject parse(BackendResponse response, Marker marker) throws IOException {
        try {
            return new JSONObject(response.getBody());
        } catch (JSONException jsonException) {
            throw new IOException("error parsing response body to JSON", jsonException);
        }
    }

    @Override
    public boolean isEmpty(Object result) {
        // A result that is not a JSONObject throws ClassCastException.
        return isEmpty((JSONObject) result);
    }

    public boolean isEmpty(JSONObject result) {
        // An object counts as empty when it has a "statusCode" key, so {"statusCode":404} is
        // empty. A null result is not.
        return (result != null) && result.has("statusCode");
    }
}
