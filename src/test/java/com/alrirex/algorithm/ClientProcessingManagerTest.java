package com.alrirex.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.internal.CalibrationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClientProcessingManagerTest {

    private final List<Double> progress = new ArrayList<>();
    private double[] bias;

    /** Turning the device until every axis spans 60 µT ends the calibration with the middle of the extremes. */
    @Test
    public void calibrationFinishesWithTheMiddleOfTheExtremes() {
        ClientProcessingManager cpa = ClientProcessingManager.getInstance(null);
        cpa.registerCalibrationListener(new CalibrationListener() {
            @Override public void onCalibrationFinished(int reason, double[] b) { bias = b; }
            @Override public void onCalibrationOngoing(int reason, double p) { progress.add(p); }
            @Override public void onCalibrationFailed(int reason) { }
        });
        cpa.startBackgroundCalibration();
        double[][] samples = {{10, -5, 40}, {40, -5, 40}, {10, 25, 40}, {10, -5, 70}, {-20, -35, 10}};
        for (int i = 0; i < samples.length; i++) {
            cpa.addSampleIMU(0, i + 1, samples[i][0], samples[i][1], samples[i][2]);
        }
        assertEquals(0.5, progress.get(progress.size() - 1), 1e-9);
        assertArrayEquals(new double[] {10, -5, 40}, bias, 1e-9);

        progress.clear();
        cpa.addSampleIMU(0, 9, 100, 100, 100);
        assertTrue(progress.isEmpty());
    }
}
