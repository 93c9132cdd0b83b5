/*
 * Bridges the init call's ResultCallback to the manager's handler: each outcome is posted as a
 * task, so initClient and the session state change on the looper thread and not inside the
 * callback.
 */
package com.alrirex.internal;

import com.alrirex.core.AlriRexException;
import com.alrirex.core.ResultCallback;

import java.io.IOException;

import org.json.JSONObject;

class SdkInitListener implements ResultCallback {

    final PositioningManager owner;

    SdkInitListener(PositioningManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) { onResponse((JSONObject) result); }

    public void onResponse(final JSONObject payload) {
        owner.handler.post(new SdkInitSuccessTask(this, payload));
    }

    @Override
    public void onIoError(final IOException e) {
        owner.handler.post(new SdkInitIoErrorTask(this, e));
    }

    @Override
    public void onError(final AlriRexException e) {
        owner.handler.post(new SdkInitAppErrorTask(this, e));
    }
}
