package com.alrirex.internal;

/**
 * Callbacks for a connection starting, receiving a text message and stopping.
 */
public interface ConnectionListener {
    public void onStart();
    public void onMessage(String message);
    public void onStop();
    public void setActive(boolean arg);
    public void onAnalysisComplete();
}
