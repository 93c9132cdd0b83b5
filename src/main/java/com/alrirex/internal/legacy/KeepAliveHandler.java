package com.alrirex.internal.legacy;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class KeepAliveHandler extends Handler {

  // weak reference so that pending messages do not keep the client alive
  private WeakReference owner;

  /**
   * Uses the looper of the creating thread.
   */
  KeepAliveHandler(LegacyPositioningClient handler) {
    this.owner = new WeakReference(handler);
  }

  @Override
  public void handleMessage(Message message) {
    LegacyPositioningClient client = (LegacyPositioningClient)this.owner.get();
    if (client != null) {
      client.sendKeepAlive();
    }
  }

}
