/*
 * Uses the HTTP status code as the result, without reading the body.
 */
package com.alrirex.internal.backend.parse;

import com.alrirex.core.Marker;
import com.alrirex.internal.backend.BackendResponse;
import com.alrirex.internal.backend.ResponseParser;

public class StatusCodeParser extends ResponseParser {

    @Override
    public Integer parse(BackendResponse response, Marker marker) {
        return response.getStatusCode();
    }

    @Override
    public boolean isEmpty(Object result) {
        return isEmpty((Integer) result);
    }

    public boolean isEmpty(Integer statusCode) {
        // No status code is ever treated as empty.
        return false;
    }
}
