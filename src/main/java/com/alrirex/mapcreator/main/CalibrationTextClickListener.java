/*
 * Starts calibration when the dialog's calibration text is tapped; unlike the start-button
 * handler, it disables no view first.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class CalibrationTextClickListener
    implements android.view.View.OnClickListener
{

    CalibrationTextClickListener(CalibrationDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        Util.logDebug("CalibrationDialogFragment", "showCalibView:, text clicked");
        fragment.listener.startCalibration();
    }

    final CalibrationDialogFragment fragment;
}
