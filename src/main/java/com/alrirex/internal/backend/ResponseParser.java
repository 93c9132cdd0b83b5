package com.alrirex.internal.backend;

import com.alrirex.core.Marker;

import java.io.IOException;

/**
 * Converts response body to specific data model object.
 */
public abstract class ResponseParser {
    /**
     * The marker may be null. execute and setCallback in OkHttpCall always pass null.
     */
    public abstract Object parse(BackendResponse response, Marker marker) throws IOException;

    public abstract boolean isEmpty(Object result);
}
