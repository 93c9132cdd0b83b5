package com.alrirex.internal;

class BackgroundCalibrationTask implements Runnable {

    final CalibrationManager owner;

    BackgroundCalibrationTask(CalibrationManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startCalibration(0);
        // Re-arms this task. The setting is in seconds: the default 7200 gives 7,200,000
        // ms.
        owner.context.getHandler().postDelayed(owner.backgroundCalibrationTask,
            owner.context.getSettings().getLong("calibration.background.interval", 7200L) * 1000L);
    }
}
