/*
 * Abstracts an HTTP response so that error handling and parsers do not depend on OkHttp types.
 */
package com.alrirex.internal.backend;

import java.io.IOException;

/**
 * HTTP response.
 */
public abstract class BackendResponse {

    public abstract int getStatusCode();

    public abstract String getStatusMessage();

    public abstract String getBody() throws IOException;

    public abstract boolean isSuccessful();
}
