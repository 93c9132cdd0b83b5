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
    public void onCalibrationFinished(int type, double[] biasEstimate) {
        Logger.debug(CalibrationManager.TAG, "onCalibrationFinished: " + type + ", bias: "
            + Arrays.toString(biasEstimate));
        // Calibration state is cleared before listeners are notified, so they never see it still
        // active.
        owner.clearCalibration(type);
        owner.notifyListeners(type, 2);
    }

    @Override
    public void onCalibrationOngoing(int type, double progress) {
        Logger.verbose(CalibrationManager.TAG, "onCalibrationOngoing: type: %d, progress: %f", type, progress);
        // Listeners are iterated under listenerLock, and a null list means none are registered.
        // Every entry must be a CalibrationCallback, or the cast throws.
        synchronized (owner.listenerLock) {
            if (owner.listeners != null) {
                for (int i = 0, size = owner.listeners.size(); i < size; i++) {
                    com.alrirex.sdk.CalibrationCallback l =
                        (com.alrirex.sdk.CalibrationCallback) owner.listeners.get(i);
                    l.onCalibrationProgress(type, (float) progress);
                }
            }
        }
    }

    @Override
    public void onCalibrationFailed(int type) {
        Logger.warn(CalibrationManager.TAG, "onCalibrationFailed: " + type);
        // As on finish, state is cleared first, then each listener gets onCalibrationFailed under the lock.
        owner.clearCalibration(type);
        synchronized (owner.listenerLock) {
            if (owner.listeners != null) {
                for (int i = 0, size = owner.listeners.size(); i < size; i++) {
                    com.alrirex.sdk.CalibrationCallback l =
                        (com.alrirex.sdk.CalibrationCallback) owner.listeners.get(i);
                    l.onCalibrationFailed(type);
                }
            }
        }
    }
}
