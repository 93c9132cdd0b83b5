/*
 * Starts calibration from the calibration dialog's start button.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class CalibrationClickListener
    implements android.view.View.OnClickListener
{

    CalibrationClickListener(CalibrationDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        Util.logDebug("CalibrationDialogFragment", "onClick() called --> starting calibration");
        // The button is blanked and made unclickable, and the calibration text loses its listener,
        // so neither one can start calibration a second time.
        fragment.startButton.setText("");
        fragment.startButton.setClickable(false);
        if(fragment.calibrationText != null)
            fragment.calibrationText.setOnClickListener(null);
        fragment.listener.startCalibration();
    }

    final CalibrationDialogFragment fragment;
}
