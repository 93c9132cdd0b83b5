/*
 * Turns WebSocket positioning events into state changes on the owning LegacyPositioningClient and
 * into calls on its PositioningClientListener. State moves from 3 in onConnect to 5 in
 * onInitializationSuccessful, and back to 0 through resetState or disconnectWithError. State
 * changes are made while holding the owner's monitor, the same lock the client's own synchronized
 * methods use. Connect and disconnect notices are posted to the owner's handler. Positions, the
 * initializing notice and the initialized notice are called directly on the thread that delivers
 * the event.
 */
package com.alrirex.internal.legacy;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;

import com.alrirex.communication.positioning_response$AlgorithmConfiguration;
import com.alrirex.communication.positioning_response$InitializationResponse;
import com.alrirex.core.SensorSnapshot;
import com.alrirex.internal.StatusInfo;
import com.alrirex.internal.events.Event;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.StopWatch;
import com.alrirex.positioning.events.PositioningEvents;
import com.alrirex.sdk.Position;

class LegacyConnectionListener implements PositioningEvents {

  final LegacyPositioningClient owner;

  LegacyConnectionListener(LegacyPositioningClient owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceInitializing() {
    Logger.debug(LegacyPositioningClient.TAG, "onServiceInitializing");
    // Called directly on the event thread, not posted to the handler.
    this.owner.listener.onSessionInitializing();
  }

  @Override
  public void onPositionSnapshot(SensorSnapshot snapshot) {
    Bundle extra = new Bundle();
    // LegacyPositionListener reads these two extras back, with 0 as the default.
    extra.putLong("roundtrip", snapshot.getRoundtrip());
    extra.putInt("buffered_messages", snapshot.getBufferedMessages());
    // The metric position, heading and uncertainty are narrowed from double to float. The pixel
    // position becomes an integer Point.
    Position position = new Position(new Point(snapshot.getPixelPosition().getX(),
        snapshot.getPixelPosition().getY()), new PointF((float) snapshot.getMetricPosition().getX(),
        (float) snapshot.getMetricPosition().getY()), (float) snapshot.getHeading(),
        snapshot.getPosition().getX(), snapshot.getPosition().getY(),
        (float) snapshot.getUncertainty(), extra);
    // Delivered synchronously on the event thread, without taking the owner's lock.
    this.owner.listener.onPosition(position);
  }

  @Override
  public void onConnect() {
    // The state is read for logging before the lock is taken.
    Logger.debug(LegacyPositioningClient.TAG, "onConnect from legacy connection, oldState: %s",
        LegacyPositioningClient.stateName(this.owner.state));
    synchronized (this.owner) {
      // The state must be 3 before startSessionInit, which starts a session only from 3. If
      // sendParameters already stored the access key and floor plan, the session starts here;
      // otherwise sendParameters starts it later.
      this.owner.state = 3;
      this.owner.handler.post(new ConnectedNotifier(this));
      this.owner.startSessionInit();
    }
  }

  @Override
  public void onDisconnect() {
    Logger.debug(LegacyPositioningClient.TAG, "onDisconnect from legacy connection");
    synchronized (this.owner) {
      // Only resets local state and posts a notice. The socket is not closed here, and the notice
      // is posted even when the client was already disconnected.
      this.owner.resetState();
      this.owner.handler.post(new DisconnectedNotifier(this));
    }
  }

  @Override
  public void onInitializationSuccessful(
      positioning_response$InitializationResponse response) {
    Logger.debug(LegacyPositioningClient.TAG, "onInitializationSuccessful, scheduling keep-alive in %d millis",
        this.owner.keepAliveMillis);
    // Algorithm parameters, when present, are handed as JSON to the sensor reading manager before
    // the session counts as initialized.
    if (response.hasAlgorithmConfiguration()) {
      positioning_response$AlgorithmConfiguration ac = response.getAlgorithmConfiguration();
      String config = ac.getParametersJson();
      String algo = ac.getAlgorithmName();
      Logger.debug(LegacyPositioningClient.TAG, "selected algorithm: %s, params: %s", algo, config);
      this.owner.environment.getSensorReadingManager().sendParameters(config);
    } else {
      Logger.verbose(LegacyPositioningClient.TAG, "no algorithm configuration in session initialization response");
    }
    synchronized (this.owner) {
      // Marks the session initialized and arms the first keep-alive. It fires after
      // keepAliveMillis unless sendPacket re-arms it earlier.
      this.owner.state = 5;
      this.owner.keepAliveHandler.sendEmptyMessageDelayed(0,
          this.owner.keepAliveMillis);
    }
    // Called outside the lock and directly on the event thread.
    this.owner.listener.onSessionInitialized();
  }

  @Override
  public void onInitializationFailed(String message) {
    Logger.warn(LegacyPositioningClient.TAG, "onInitializationFailed from legacy service: %s, disconnecting",
        message);
    // Closes the socket and posts a plain DisconnectNotifier. If the client is already
    // disconnected or disconnecting, nothing happens.
    this.owner.disconnect(); // close connection
  }

  @Override
  public void onPositioningWarning(String message) {
    Logger.warn(LegacyPositioningClient.TAG, "onPositioningWarning: " + message);
    // A warning is only reported to the environment, with code 0. The connection stays open.
    this.owner.environment.notifyError(0, message, null);
  }

  @Override
  public void onPositioningError(int code, String message) {
    Logger.error(LegacyPositioningClient.TAG, "onPositioningError: %d, %s", code, message);
    StatusInfo error = StatusInfo.obtain(code, message, null);
    // The code and message go to the environment only. The disconnect below passes a null error,
    // so the listener sees code 0.
    this.owner.environment.notifyError(error);
    synchronized (this.owner) {
      // Closes the socket because the server reported an error.
      this.owner.disconnectWithError(true, null);
    }
  }

  @Override
  public void onPositioningDisconnect(int code, String message) {
    Logger.warn(LegacyPositioningClient.TAG, "onPositioningDisconnect: " + code + ", " + message);
    synchronized (this.owner) {
      StatusInfo error = StatusInfo.obtain(code, message, null);
      // The socket is left open here, and the error is passed on so the listener receives the
      // server's code and message through ErrorNotifier.
      this.owner.disconnectWithError(false, error);
    }
  }

  @Override
  public boolean isSessionReady() {
    // True from the moment startSession is requested (4), as well as once initialized (5). The
    // read is not synchronized.
    return this.owner.state >= 4;
  }

  @Override
  public void onSslNegotiated() {
    // Stops the stopwatch that connect() started. A histogram event is recorded only when stop
    // returns a stopwatch.
    StopWatch w = this.owner.environment.getStopwatch().stop("positioning.ssl-negotiated");
    if (w != null) {
      this.owner.environment.addEvent(Event.createHistogram("positioning.ssl-negotiated", w.getElapsedMillis()));
    }
  }

}
