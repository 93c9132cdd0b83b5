package com.alrirex.internal.backend;

import com.alrirex.core.AsyncOperation;

/**
 * Modifiable backend call. Wraps HTTP request.
 */
public interface BackendCall extends AsyncOperation {

    /**
     * Sets the error handler.
     * @param errorHandler error handler
     * @return this {@link BackendCall} instance.
     */
    BackendCall setErrorHandler(BackendErrorHandler errorHandler);

    /**
     * Returns the parser that turns a successful response into the call's result.
     */
    ResponseParser getParser();
}
