/*
 * Translates the legacy SDK's numeric positioning states into lifecycle callbacks on the owner's
 * listener. Three flags on LegacyAlriRexImpl (positioningStarted, positioningActive, notified)
 * decide when initialized and stopped may be reported. Errors are forwarded as code and text only;
 * the bundle and service-state changes are dropped.
 */
package com.alrirex.internal.legacy;

import android.os.Bundle;

import com.alrirex.internal.scan.Logger;
import com.alrirex.sdk.ConnectionCallbacks;

class LegacyPositioningStateListener implements ConnectionCallbacks {

  final LegacyAlriRexImpl outer;

  LegacyPositioningStateListener(LegacyAlriRexImpl outer) {
    this.outer = outer;
  }

  @Override
  public void onError(int errorCode, String data, Bundle bundle) {
    this.outer.callback.onError(errorCode, data);
  }

  @Override
  public void onServiceStateChanged(int errorCode) {
    // ignored
  }

  @Override
  public void onPositioningStateChanged(int state, Bundle info) {
    Logger.debug(LegacyAlriRexImpl.TAG, "onPositioningStateChange, newState: %d, mPositioningStarted %s, mPositioningActive: %s",
      state, outer.positioningStarted, outer.positioningActive);
    // States 10 and 30 are accepted without action. Unlisted states are only logged.
    switch (state) {

      case 10:
      case 30:
        break;


      case 40:
        this.outer.callback.onServiceInitializing();
        // Set on every 40, so a repeated 40 reports initializing again.
        outer.positioningStarted = true;
        break;


      case 70:
        outer.positioningActive = true;
        break;

      // For states 40, 50, 70, 50: the first 50 reports initialized only and 70 marks the run
      // active. The second 50 skips initialized, clears all three flags and reports stopped.
      case 50:
        // notified limits onServiceInitialized to one call per stop. It is cleared only where the
        // run flags are reset below.
        if (!outer.notified) {
          this.outer.callback.onServiceInitialized();
          outer.notified = true;
        }
        // onServiceStopped follows a stop only if state 70 was seen since the last reset.
        if (outer.positioningActive) {
          outer.positioningActive = false;
          outer.positioningStarted = false;
          outer.notified = false;

          this.outer.callback.onServiceStopped();
        }
        break;

      case 0:
        // State 0 ends a run only if one was started or active, so repeated 0 states fire nothing.
        if (outer.positioningStarted || outer.positioningActive) {
          outer.positioningStarted = false;
          outer.positioningActive = false;
          outer.notified = false;
          this.outer.callback.onServiceStopped();
        }
        break;

      default:
        // Unknown states change no flags.
        Logger.warn(LegacyAlriRexImpl.TAG, "unhandled positioning state change: %d", state);
    }
  }
}
