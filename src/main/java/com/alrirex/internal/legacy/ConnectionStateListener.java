package com.alrirex.internal.legacy;

import com.alrirex.internal.core.NetworkListener;

class ConnectionStateListener implements NetworkListener {

  final LegacyAlriRexImpl outer;

  ConnectionStateListener(LegacyAlriRexImpl outer) {
    this.outer = outer;
  }

  @Override
  public void onStateChanged(int connectionState) {
    // States 0 and 3 report active. Other states report nothing.
    switch(connectionState) {
      case 0:
      case 3:
        outer.callback.onNetworkChangeComplete(true);
        break;

      default:
        // ignored
        break;
    }
  }

  /**
   * Any failure, permanent or not, reports inactive.
   */
  @Override
  public void onFailure(boolean permanent, String reason) {
    outer.callback.onNetworkChangeComplete(false);
  }
}
