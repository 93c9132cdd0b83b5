/*
 * Posted from onDisconnect, so the listener gets onDisconnected on the client's handler, with code
 * 0 and no detail.
 */
package com.alrirex.internal.legacy;

class DisconnectedNotifier implements Runnable {

  final LegacyConnectionListener owner;

  DisconnectedNotifier(LegacyConnectionListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.owner.listener.onDisconnected(0, null);
  }
}
