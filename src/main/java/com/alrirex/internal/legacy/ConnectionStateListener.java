package com.alrirex.internal.legacy;

import com.alrirex.internal.core.NetworkListener;

class ConnectionStateListener implements NetworkListener {

  final LegacyAlriRexImpl outer;

  ConnectionStateListener(LegacyAlriRexImpl outer) {
    this.outer = outer;
  }

  @Override
  public void onStateChanged(int connectionState) {
    // The disabled and enabled states report a successful change. Other states report nothing.
    switch(connectionState) {
      case NetworkListener.STATE_DISABLED:
      case NetworkListener.STATE_ENABLED:
        outer.callback.onNetworkChangeComplete(true);
        break;

      default:
        // ignored
        break;
    }
  }

  /**
   * Any failure, enabling or disabling, reports a failed change.
   */
  @Override
  public void onFailure(boolean enabling, String reason) {
    outer.callback.onNetworkChangeComplete(false);
  }
}
