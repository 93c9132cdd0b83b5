/*
 * Handles an application error from the init call on the manager's handler: it clears initClient
 * so a later initSdk can start again, then stops using the exception's own error code and message.
 */
package com.alrirex.internal;

import com.alrirex.core.AlriRexException;
import com.alrirex.internal.scan.Logger;

class SdkInitAppErrorTask implements Runnable {

    final AlriRexException error;
    final SdkInitListener listener;

    SdkInitAppErrorTask(SdkInitListener listener, AlriRexException e) {
        this.listener = listener;
        this.error = e;
    }

    @Override
    public void run() {
        listener.owner.initClient = null;
        Logger.warnThrowable(PositioningManager.TAG, error, "application error while registering device");
        listener.owner.disconnectWithError(error.getErrorCode(), error.getMessage(), null);
    }
}
