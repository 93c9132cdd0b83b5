/*
 * Adapts the legacy SDK's CalibrationCallback to the app-facing listener held by
 * LegacyAlriRexImpl. State changes become status or ready events. Progress updates are filtered,
 * rounded and deduplicated against the calibrationProgress and nearlyCalibrated fields on the
 * owner, which this listener both reads and writes.
 */
package com.alrirex.internal.legacy;

import com.alrirex.core.CalibrationStatus;
import com.alrirex.core.CalibrationState;
import com.alrirex.internal.scan.Logger;
import com.alrirex.sdk.CalibrationCallback;

class LegacyCalibrationListener implements CalibrationCallback {

  final LegacyAlriRexImpl outer;

  LegacyCalibrationListener(LegacyAlriRexImpl owner) {
    this.outer = owner;
  }

  @Override
  public void onCalibrationState(int type, int state) {
    // Only type 0 is handled. Other types are dropped without a log entry.
    if (type == 0) {
      switch (state) {
        case 1:
          CalibrationStatus status = new CalibrationStatus(CalibrationState.ONGOING, 0f);
          // State 1 always reports progress 0, whatever the stored progress field holds, and
          // leaves that field unchanged.
          this.outer.callback.onCalibrationStatus(status);
          break;

        case 2:
          // This ready call ignores nearlyCalibrated, so it can follow a ready call already fired
          // from progress.
          this.outer.callback.onCalibrationReady();
          break;

        default:
          Logger.debug(LegacyAlriRexImpl.TAG, "unexpected calibration state: " + state);
      }
    }
  }

  @Override
  public void onCalibrationFailed(int type) {
  }

  @Override
  public void onCalibrationProgress(int type, float progress) {
    Logger.debug(LegacyAlriRexImpl.TAG, "onCalibrationProgress, new: %f, old: %f", progress, outer.calibrationProgress);
    // Progress must lie in (0, 1] with type 0. Zero, negative or above-one values are logged and
    // leave the stored progress unchanged.
    if ((progress <= 0) || (progress > 1) || (type != 0)) {
      Logger.warn(LegacyAlriRexImpl.TAG, "bad calibration progress: %f or type: %d", progress, type);
    } else {
      // Rounds to two decimals, so 0.987 becomes 0.99 and is then snapped to 1.0.
      float rounded = Math.round(progress * 100) / 100.0f;
      if (rounded >= 0.99f) {
        rounded = 1.0f;
      }

      // An unchanged rounded value reports nothing, so repeated progress values are not passed on.
      if (rounded != outer.calibrationProgress) {
        // Progress 0.953 stores 0.95, fires ready once and reports status 0.95. A later 0.954 also
        // rounds to 0.95, so it reports nothing.
        outer.calibrationProgress = rounded;
        // onCalibrationReady fires once per rise past 0.95. Falling below 0.95 arms it again.
        if (outer.calibrationProgress >= 0.95f && !outer.nearlyCalibrated) {
          outer.nearlyCalibrated = true;
          outer.callback.onCalibrationReady();
        } else if (outer.calibrationProgress < 0.95f) {
          outer.nearlyCalibrated = false;
        }

        // The status carries the rounded, stored value, never the raw progress argument.
        CalibrationStatus status = new CalibrationStatus(CalibrationState.ONGOING, outer.calibrationProgress);
        this.outer.callback.onCalibrationStatus(status);
      }
    }
  }

}
