/*
 * Dispatches the two delayed messages posted by SdkContext to config sync or event upload on the
 * handler's thread. The context is held only weakly, so queued messages do not keep it reachable,
 * and messages arriving after it is collected are dropped.
 */
package com.alrirex.internal;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SdkHandler extends Handler {

  public static final int MSG_EVENT_UPLOAD = 1;
  public static final int MSG_SYNC_CONFIGURATION = 0;
  private final WeakReference owner;

  SdkHandler(SdkContext owner) {
    this.owner = new WeakReference(owner);
  }

  @Override
  public void handleMessage(Message msg) {
    SdkContext context = (SdkContext) owner.get();
    if (context != null) {
      switch (msg.what) {
        case MSG_SYNC_CONFIGURATION:
          // arg1 carries the delay that scheduled this sync, which syncConfiguration doubles for
          // its next retry.
          context.syncConfiguration(msg.arg1);
          break;
        case MSG_EVENT_UPLOAD:
          context.uploadEvents();
          break;
        default:
          super.handleMessage(msg);
      }
    }
  }
}
