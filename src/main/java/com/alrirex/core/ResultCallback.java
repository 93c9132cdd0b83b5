/*
 * Receives an asynchronous backend call's outcome as a typed result, a transport IOException or an
 * AlriRexException.
 */
package com.alrirex.core;

import java.io.IOException;

/**
 * Result of an asynchronous backend call.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    /** Transport failure. */
    void onIoError(IOException e);

    /** The response was judged a failure by the call's error handler. */
    void onError(AlriRexException e);
}
