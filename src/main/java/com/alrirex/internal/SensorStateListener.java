/*
 * Callbacks for sensor start, per-sensor messages, stop, an active-state change and analysis
 * completion; implementations carry all behaviour.
 */
package com.alrirex.internal;

/**
 * Callbacks of SensorReadingManager: sensors starting, a sensor analysis message, sensors stopping
 * and the analysis completing.
 */
public interface SensorStateListener {
    public void onSensorsStarted();
    public void onMessage(String message);
    public void onStop();
    public void setActive(boolean allStopped);
    public void onAnalysisComplete();
}
