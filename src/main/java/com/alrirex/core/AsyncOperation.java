/*
 * Handle for one backend call that can be run blocking, given a result callback, or cancelled.
 */
package com.alrirex.core;

import java.io.IOException;

/**
 * One backend exchange: sent either synchronously by execute or asynchronously by setCallback.
 */
public interface AsyncOperation {

    void cancel();

    Object execute() throws IOException;

    void setCallback(ResultCallback callback);
}
