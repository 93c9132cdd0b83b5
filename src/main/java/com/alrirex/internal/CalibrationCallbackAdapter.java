package com.alrirex.internal;

import com.alrirex.internal.scan.Logger;

import java.util.Arrays;

/**
 * Forwards calibration engine results to CalibrationManager and its registered progress listeners.
 */
class CalibrationCallbackAdapter implements CalibrationListener {

    final CalibrationManager owner;

    CalibrationCallbackAdapter(CalibrationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCalibrationFinished(int reason, double[] biasEstimate) {
        Logger.debug(CalibrationManager.TAG, "onCalibrationFinished: " + reason + ", bias: "
            + Arrays.toString(biasEstimate));
        // Calibration state is cleared before listeners are notified, so they never see it still
        // active.
        owner.clearCalibration(reason);
        owner.notifyListeners(reason, 2);
    }

    @Override
    public void onCalibrationOngoing(int reason, double progress) {
        Logger.verbose(CalibrationManager.TAG, "onCalibrationOngoing: type: %d, progress: %f", reason, progress);
        // Listeners are iterated under listenerLock, and a null list means none are registered.
        // Every entry must be a CalibrationCallback, or the cast throws.
        synchronized (owner.listenerLock) {
            if (owner.listeners != null) {
                for (int i = 0, size = owner.listeners.size(); i < size; i++) {
                    com.alrirex.sdk.CalibrationCallback l =
                        (com.alrirex.sdk.CalibrationCallback) owner.listeners.get(i);
                    l.onCalibrationProgress(reason, (float) progress);
                }
            }
        }
    }

    @Override
    public void onCalibrationFailed(int reason) {
        Logger.warn(CalibrationManager.TAG, "onCalibrationFailed: " + reason);
        // As on finish, state is cleared first, then each listener gets onCalibrationFailed under the lock.
        owner.clearCalibration(reason);
        synchronized (owner.listenerLock) {
            if (owner.listeners != null) {
                for (int i = 0, size = owner.listeners.size(); i < size; i++) {
                    com.alrirex.sdk.CalibrationCallback l =
                        (com.alrirex.sdk.CalibrationCallback) owner.listeners.get(i);
                    l.onCalibrationFailed(reason);
                }
            }
        }
    }
}
