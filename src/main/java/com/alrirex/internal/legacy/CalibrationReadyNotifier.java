package com.alrirex.internal.legacy;

/**
 * Runs on the owner's handler and reports, through onCalibrationReady, that the engine was already calibrated
 * at construction.
 */
class CalibrationReadyNotifier implements Runnable {

  final LegacyAlriRexImpl owner;

  CalibrationReadyNotifier(LegacyAlriRexImpl owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.callback.onCalibrationReady();
  }
}
