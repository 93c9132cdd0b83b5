/*
 * Handles the left button of the test-path recommendation dialog: it starts recording TEST_DATA on
 * the activity, then dismisses the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.model.DataType;

class TestPathRecommendationYesListener implements View.OnClickListener {

    final ShowTestPathRecommendationTask runner;
    final Dialog dialog;

    TestPathRecommendationYesListener(ShowTestPathRecommendationTask runner, Dialog dialog){
        this.runner = runner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        runner.activity.startRecording(DataType.TEST_DATA);

        // Reached only after startRecording returns normally.
        dialog.dismiss();


    }

}
