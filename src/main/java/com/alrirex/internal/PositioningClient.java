package com.alrirex.internal;

import android.os.Looper;

/**
 * Interface to send positioning data to cloud and receive location events.
 */
public interface PositioningClient extends Lifecycle {

    /**
     * PositioningManager passes its own handler's looper here.
     */
    public void setListener(PositioningClientListener listener, Looper looper);

    public void sendPosition(com.alrirex.sdk.StartPosition position);

    public void disconnect();

    public boolean isConnected();

    /**
     * PositioningManager passes the API key as the first argument.
     */
    public void sendParameters(String accessKey, String floorPlanId);

    public void connect(String server);

    public void sendPacket(byte[] bytes);
}
