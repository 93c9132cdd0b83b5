/*
 * Implements PositioningClient over a WebSocketClient, tracked by the integer state: connect moves
 * it to 2, and the connection listener moves it to 3 on connect. The session starts (4) only once
 * the client is connected and sendParameters has supplied an access key and floor plan id, in
 * either order; initialization success moves it to 5. After each packet sent, a single delayed
 * keep-alive is re-armed, so an empty packet goes out after keepAliveMillis without traffic. init
 * must run first, since it creates the connection and the keep-alive handler. setListener supplies
 * the handler that notices are posted to.
 */
package com.alrirex.internal.legacy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrirex.core.AlriRexException;
import com.alrirex.internal.PositioningClient;
import com.alrirex.internal.PositioningClientListener;
import com.alrirex.internal.SdkContext;
import com.alrirex.internal.StatusInfo;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.Preconditions;
import com.alrirex.positioning.events.PositioningEvents;
import com.alrirex.positioning.websocket.WebSocketClient;
import com.alrirex.sdk.StartPosition;

public class LegacyPositioningClient implements PositioningClient {

  static final String TAG = Logger.tagForName("LegacyPositioningClientImpl");

  private WebSocketClient connection;

  /**
   * Created by setListener. While it is null, disconnectWithError posts no notice.
   */
  Handler handler;

  KeepAliveHandler keepAliveHandler;

  PositioningClientListener listener;

  SdkContext environment;

  private PositioningEvents connectionListener = new LegacyConnectionListener(this);

  /**
   * Session init data from sendParameters. resetState clears it, so after any disconnect
   * sendParameters must be called again before a new session can start.
   */
  private String accessKey;

  private String floorPlanId;

  long keepAliveMillis;

  // 0 disconnected, 1 disconnecting, 2 connecting, 3 connected,
  // 4 session initializing, 5 session initialized
  int state = 0;

  @Override
  public void init(SdkContext env) {
    this.environment = env;
    this.connection = WebSocketClient.create(
        this.environment.getContext(), this.environment.getCredentials(), this.environment.getDeviceId(), null);
    this.connection.setListener(connectionListener);
    this.keepAliveHandler = new KeepAliveHandler(this);
    // Keep-alive interval from the settings, 10000 ms when the setting is absent.
    this.keepAliveMillis = this.environment.getSettings().getLong("positioning.keepalive.millis", 10000L);
  }

  @Override
  public void destroy() {
    disconnect();
  }

  @Override
  public void setListener(PositioningClientListener listener, Looper looper) {
    this.handler = new Handler(looper);
    this.listener = listener;
  }

  @Override
  public void logStatistics(Bundle extra) {
    if (this.state == 5) {
      // Messages still queued plus those pending both count as buffered.
      int queueLen = this.connection.getQueuedCount() + this.connection.getPendingCount();
      extra.putInt("positioning.bufferedQueueLen", queueLen);
      // Estimates 0.5 s per buffered message plus 0.5 s: with 3 buffered, (1500 + 500) / 1000 =
      // 2.0 s; with none, 0.5 s.
      float latency = (queueLen * 500 + 500) / 1e3f; // estimate in seconds
      extra.putFloat("positioning.communicationLatency", latency);
    }
  }

  @Override
  public void disconnect() {
    synchronized (this) {
      disconnect(/*closeConnection*/true);
    }
  }

  @Override
  public void sendPacket(byte[] packet) {
    // Packets are dropped only in state 0. Any other state, including connecting or disconnecting,
    // sends them.
    if (this.state == 0) {
      Logger.warn(TAG, "trying to submit package while connection not started");
    } else {
      this.connection.send(packet);
      // Clearing first keeps at most one keep-alive pending. Each send pushes the next keep-alive
      // a full interval later.
      this.keepAliveHandler.removeCallbacksAndMessages(null); // disable previous
      this.keepAliveHandler.sendEmptyMessageDelayed(0, this.keepAliveMillis);
    }
  }

  @Override
  public void sendPosition(StartPosition position) {
    this.connection.sendPosition(position.getX(), position.getY(), position.getRadius());
  }

  @Override
  public boolean isConnected() {
    synchronized (this) {
      // A session that is still initializing already counts as connected.
      return (this.state == 5) || (this.state == 4);
    }
  }

  private void disconnect(boolean closeConnection) {
    disconnectWithError(closeConnection, null);
  }

  /**
   * Called with the instance lock held by disconnect, onPositioningError and
   * onPositioningDisconnect. A second call while at 0 or 1 only logs, so the listener is notified
   * once per connection.
   */
  void disconnectWithError(boolean closeSocket, StatusInfo error) {
    if ((this.state == 1)
            || (this.state == 0)) {
      Logger.debug(TAG, "already disconnected or disconnecting");
    } else {
      // State 1 is held only until resetState below sets it to 0.
      this.state = 1;
      if (closeSocket && (this.connection != null)) {
        this.connection.close();
        this.connection.setActive(false);
      }
      resetState();
      // No notice is posted if setListener was never called. With an error the listener gets its
      // code and detail; otherwise it gets code 0 and no detail.
      if (handler != null) {
        if (error != null) {
          this.handler.post(new ErrorNotifier(this, error));
        } else {
          this.handler.post(new DisconnectNotifier(this));
        }
      }
    }
  }

  final void resetState() {
    // Cancels any pending keep-alive, so none is sent after a disconnect.
    this.keepAliveHandler.removeCallbacksAndMessages(null);
    this.state = 0;
    this.floorPlanId = null;
    this.accessKey = null;
  }

  /**
   * Run by KeepAliveHandler when no packet was sent within keepAliveMillis. An empty packet is
   * sent, and the next keep-alive is re-armed, so keep-alives repeat until a reset cancels them.
   */
  final void sendKeepAlive() {
    String msg = "no position packets received in %d millis, sending keep-alive message";
    Logger.debug(TAG, msg, this.keepAliveMillis);
    this.connection.send(new byte[0]);
    this.keepAliveHandler.removeCallbacksAndMessages(null); // disable previous
    this.keepAliveHandler.sendEmptyMessageDelayed(0, this.keepAliveMillis);
  }

  final void startSessionInit() {
    boolean hasInitData = hasInitData();
    // Example: sendParameters during connecting (state 2) stores the data and only logs here;
    // onConnect later sets 3 and calls again, and the session starts then.
    if ((this.state != 3) || !hasInitData) {
      Logger.debug(TAG,
          "initialize session asked but connected state is: %s, hasInitData: %s",
          stateName(this.state), hasInitData);
    } else {
      this.connection.setAccessKey(accessKey);
      this.connection.setFloorPlanId(floorPlanId);
      // The state moves to 4 before startSession is requested, so isSessionReady and isConnected
      // already report true.
      this.state = 4;
      this.connection.startSession(null);
    }
  }

  private boolean hasInitData() {
    // TextUtils.isEmpty treats null and "" alike, so both values must be non-empty.
    return !TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(floorPlanId);
  }

  @Override
  public void connect(String server) {
    synchronized (this) {
      // Connecting is allowed only from state 0; any other state is ignored with a warning.
      if (this.state != 0) {
        Logger.warn(TAG, "already connected or connecting, connect ignored");
      } else {
        this.state = 2;
        this.connection.setActive(true);
        // The connection runs on its own named thread, and connect(server) is called on it
        // afterwards.
        new Thread(this.connection, "WebSocketThread").start();
        try {
          // Started before connecting so onSslNegotiated can measure the negotiation time.
          this.environment.getStopwatch().start("positioning.ssl-negotiated");
          this.connection.connect(server);
        } catch (AlriRexException e) {
          // The state has already been set to 2 when this is thrown.
          throw new IllegalStateException("IDA exception from connect() not handled", e);
        }
      }
    }
  }

  @Override
  public void sendParameters(String accessKey, String floorPlanId) {
    synchronized (this) {
      Logger.debug(TAG, "setting session init data, accessKey: %s, floorPlanId: %s",
          TextUtils.isEmpty(accessKey) ? accessKey : "***", floorPlanId);
      this.accessKey = Preconditions.checkNotEmpty(accessKey, "accessKey cannot be empty");
      this.floorPlanId = Preconditions.checkNotEmpty(floorPlanId, "floorPlanId cannot be empty");
      // Starts the session right away if the client is already connected; otherwise onConnect
      // starts it later.
      startSessionInit();
    }
  }

  static String stateName(int state) {
    // State 1 has no name: it and any unknown value throw IllegalArgumentException.
    switch (state) {
      case 0:
        return "DISCONNECTED";
      case 2:
        return "CONNECTING";
      case 3:
        return "CONNECTED";
      case 4:
        return "SESSION_INITIALIZING";
      case 5:
        return "SESSION_INITIALIZED";
      default:
        throw new IllegalArgumentException("unknown state: " + state);
    }
  }
}
