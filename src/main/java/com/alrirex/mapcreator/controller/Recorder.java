/*
 * Contract for a sample recorder. start and stop bracket a recording session, and addSample feeds
 * PositionFix values in. getPendingSamples exposes queued samples as a ConcurrentLinkedQueue,
 * which threads can poll without extra locking.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.PositionFix;

import java.util.concurrent.ConcurrentLinkedQueue;

public interface Recorder {

  public void start();

  public void stop();


  public void addSample(PositionFix sample);

  public boolean isRecording();

  public void setTimestamp(long ts);

  public void setAccuracy(int accuracy);

  public ConcurrentLinkedQueue getPendingSamples();
}
