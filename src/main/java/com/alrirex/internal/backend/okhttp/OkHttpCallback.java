/*
 * Receives the asynchronous OkHttp result for one OkHttpCall and passes it on to a ResultCallback.
 * A network failure goes to onIoError, and an unsuccessful response goes to onError through the
 * call's error handler. Any other response is parsed with the marker and sent to onSuccess.
 * Timings are written back into the call's fields.
 */
package com.alrirex.internal.backend.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.alrirex.core.Marker;
import com.alrirex.core.ResultCallback;
import com.alrirex.internal.backend.BackendResponse;

import java.io.IOException;

class OkHttpCallback implements Callback {

    final OkHttpCall call;
    final ResultCallback callback;
    final long startNanos;
    final Marker marker;

    OkHttpCallback(OkHttpCall call, ResultCallback callback, long startNanos, Marker marker) {
        this.call = call;
        this.callback = callback;
        this.startNanos = startNanos;
        this.marker = marker;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // The raw IOException is passed on without being turned into a ServiceException.
        callback.onIoError(e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        long now = System.nanoTime();
        // Measured from the startNanos captured in enqueueWithParser.
        call.executionNanos = now - startNanos;
        BackendResponse bResponse = call.toResponse(response);
        if (call.errorHandler.isFailure(bResponse)) {
            callback.onError(call.errorHandler.toError(bResponse));
        } else {
            now = System.nanoTime();
            // An IOException from the parser leaves onResponse before onSuccess, so the
            // ResultCallback is not called here.
            Object responseObject = call.parser.parse(bResponse, marker);
            call.parseNanos = System.nanoTime() - now;
            callback.onSuccess(responseObject);
        }
    }

}
