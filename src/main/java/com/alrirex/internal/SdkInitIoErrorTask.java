/*
 * Handles an I/O failure of the init call on the manager's handler: it clears initClient so a
 * later initSdk can retry, then stops with error code 1001 and the exception text.
 */
package com.alrirex.internal;

import com.alrirex.internal.scan.Logger;

import java.io.IOException;

class SdkInitIoErrorTask implements Runnable {

    final IOException exception;
    final SdkInitListener listener;

    SdkInitIoErrorTask(SdkInitListener listener, IOException e) {
        this.listener = listener;
        this.exception = e;
    }

    @Override
    public void run() {
        listener.owner.initClient = null;
        Logger.info(PositioningManager.TAG, "i/o error while registering device: " + exception);
        listener.owner.disconnectWithError(1001, exception.toString(), null);
    }
}
