/*
 * Counts down the recording time and, on each tick, shows how many seconds have been recorded out
 * of the activity's maximum; finishing does nothing.
 */
package com.alrirex.mapcreator.main;

import android.os.CountDownTimer;

/** Timer for timedown recording. */
class RecordingCountdownTimer extends CountDownTimer {
        
    final MappingActivity activity;
    
    RecordingCountdownTimer(MappingActivity activity, long totalMills, long intervalMills) {
        super(totalMills, intervalMills);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished){
        long s = (long) (millisUntilFinished / 1000.0);
        // Elapsed time is the timeout minus the time left, truncated: 30000 ms timeout with 27500
        // ms left gives 2 s.
        long sRecorded = (long) ((activity.recordingTimeoutMs - millisUntilFinished) / 1000.0);
        long sRecordingTimeout = (long) ((activity.recordingTimeoutMs) / 1000.0);
        // Text appears only once more than one whole second has been recorded.
        if (sRecorded > 1) {
            activity.showStatusText("Recorded " + sRecorded + "s / " + sRecordingTimeout + "s of max duration.", 1);
        }
    }
    
    @Override
    public void onFinish() {
        return;
    }
};
