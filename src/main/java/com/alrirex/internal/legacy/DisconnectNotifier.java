/*
 * Posted by LegacyPositioningClient after a disconnect that has no error. It reports
 * onDisconnected with code 0 and no detail.
 */
package com.alrirex.internal.legacy;

class DisconnectNotifier implements Runnable {

  final LegacyPositioningClient owner;

  DisconnectNotifier(LegacyPositioningClient owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onDisconnected(0, null);
  }
}
