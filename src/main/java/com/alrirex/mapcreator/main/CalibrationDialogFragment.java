/*
 * Shows a calibration text that can be set at any time and wires a start button and the text to
 * click listeners built with this fragment; listener holds the mapping screen they report to.
 */
package com.alrirex.mapcreator.main;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Calibration prompt of the mapping screen: a text and a start button.
 */
public class CalibrationDialogFragment extends DialogFragment {
    MappingActivity listener;
    Button startButton;
    TextView calibrationText;
    String message;

    /**
     * The listener is set on the instance directly, not through the arguments bundle.
     */
    static CalibrationDialogFragment newInstance(MappingActivity listener) {
        CalibrationDialogFragment fragment = new CalibrationDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calibration_dialog, container, false);
        startButton = (Button) view.findViewById(R.id.calibration_start_button);
        calibrationText = (TextView) view.findViewById(R.id.calibration_text);
        startButton.setOnClickListener(new CalibrationClickListener(this));
        calibrationText.setOnClickListener(new CalibrationTextClickListener(this));
        // Applies a message given through setMessage before the view existed.
        calibrationText.setText(message);
        return view;
    }

    void setMessage(String message) {
        this.message = message;
        // Before onCreateView the text view is null, so the message is only stored until the view
        // is built.
        if (calibrationText != null) {
            calibrationText.setText(message);
        }
    }
}
