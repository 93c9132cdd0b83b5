/*
 * Posted by disconnectWithError when it is given an error, so the listener gets that error's code
 * and detail through onDisconnected on the client's handler.
 */
package com.alrirex.internal.legacy;

import com.alrirex.internal.StatusInfo;

class ErrorNotifier implements Runnable {

  final LegacyPositioningClient owner;

  final StatusInfo error;

  ErrorNotifier(LegacyPositioningClient owner, StatusInfo error) {
    this.owner = owner;
    this.error = error;
  }

  @Override
  public void run() {
    owner.listener.onDisconnected(error.code, error.detail);
  }
}
