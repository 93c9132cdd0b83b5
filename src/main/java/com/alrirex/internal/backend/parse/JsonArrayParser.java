/*
 * Parses the whole response body as a JSON array.
 */
package com.alrirex.internal.backend.parse;

import com.alrirex.core.Marker;
import com.alrirex.internal.backend.BackendResponse;
import com.alrirex.internal.backend.ResponseParser;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayParser extends ResponseParser {

    @Override
    public JSONArray parse(BackendResponse response, Marker marker) throws IOException {
        try {
            // An IOException from reading the body propagates as it is.
            return new JSONArray(response.getBody());
        } catch (JSONException jsonException) {
            // Malformed JSON is reported as IOException, so callers handle a single exception
            // type.
            throw new IOException("error parsing response body to JSON", jsonException);
        }
    }

    @Override
    public boolean isEmpty(Object result) {
        // A result that is not a JSONArray throws ClassCastException.
        return isEmpty((JSONArray) result);
    }

    public boolean isEmpty(JSONArray result) {
        // Every array, including an empty one, counts as non-empty here.
        return false;
    }
}
