/*
 * Adapts an OkHttp Call to BackendCall, either run synchronously by execute or started
 * asynchronously through setCallback. Both paths wrap the response in ResponseBodyWrapper. The
 * error handler then decides failure, and the parser runs only on success. The package-private
 * parser, errorHandler and timing fields are also read and written by OkHttpCallback.
 */
package com.alrirex.internal.backend.okhttp;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Response;
import com.alrirex.core.Marker;
import com.alrirex.core.ResultCallback;
import com.alrirex.core.ServiceException;
import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.backend.BackendErrorHandler;
import com.alrirex.internal.backend.BackendResponse;
import com.alrirex.internal.backend.ResponseParser;
import com.alrirex.internal.scan.Preconditions;

import java.io.IOException;

class OkHttpCall implements BackendCall {

    private Call okCall;
    ResponseParser parser;
    BackendErrorHandler errorHandler;
    /**
     * Network time of the last response in nanoseconds. It stays 0 until a response arrives, and
     * execute or OkHttpCallback sets it.
     */
    long executionNanos;
    long parseNanos;

    OkHttpCall(Call call, ResponseParser parser, BackendErrorHandler errorHandler) {
        this.okCall = call;
        this.parser = parser;
        this.errorHandler = errorHandler;
    }

    @Override
    public void cancel() {
        okCall.cancel();
    }

    @Override
    public Object execute() throws ServiceException, IOException {
        long startNanos = System.nanoTime();
        // A network IOException propagates unwrapped, and the timing fields are not updated.
        Response okResponse = okCall.execute();
        executionNanos = System.nanoTime() - startNanos;
        BackendResponse response = toResponse(okResponse);
        if (errorHandler.isFailure(response)) {
            // On failure the parser never runs and parseNanos keeps its old value.
            throw errorHandler.toError(response);
        } else {
            startNanos = System.nanoTime();
            // The synchronous path always gives the parser a null marker.
            Object responseObject = parser.parse(response, null);
            parseNanos = System.nanoTime() - startNanos;
            return responseObject;
        }
    }

    @Override
    public void setCallback(ResultCallback callback) {
        // Setting a callback starts the request at once.
        enqueueWithParser(callback, null);
    }

    public void enqueueWithParser(ResultCallback callback, Marker marker) {
        // Timing starts before enqueue, so executionNanos also includes time spent waiting in
        // OkHttp's dispatcher queue.
        long startNanos = System.nanoTime();
        okCall.enqueue(new OkHttpCallback(this, callback, startNanos, marker));
    }

    @Override
    public BackendCall setErrorHandler(BackendErrorHandler errorHandler) {
        // The handler is read when the response arrives, so replacing it before then affects even
        // a request that is already enqueued.
        this.errorHandler = Preconditions.checkNotNull(errorHandler, "errorHandler must be non null");
        return this;
    }

    @Override
    public ResponseParser getParser() {
        return parser;
    }

    BackendResponse toResponse(Response response) {
        return new ResponseBodyWrapper(this, response);
    }
}
