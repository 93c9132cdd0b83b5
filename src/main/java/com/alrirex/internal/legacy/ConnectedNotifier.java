package com.alrirex.internal.legacy;

/**
 * Posted from onConnect, so onConnected runs on the client's handler, outside the client lock.
 */
class ConnectedNotifier implements Runnable {

  final LegacyConnectionListener owner;

  ConnectedNotifier(LegacyConnectionListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.owner.listener.onConnected();
  }
}
