/*
 * Handles the right button of the test-path recommendation dialog by skipping the recommendation
 * on the activity and dismissing the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class TestPathRecommendationNoListener implements View.OnClickListener {

    final ShowTestPathRecommendationTask runner;
    final Dialog dialog;

    TestPathRecommendationNoListener(ShowTestPathRecommendationTask parent, Dialog dialog){
        this.runner = parent;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        try {
            runner.activity.skipTestPathRecommendation();

            dialog.dismiss();
        } catch (Exception e) {
            // If skipTestPathRecommendation throws, the exception is reported and dismiss is never
            // reached, so the non-cancelable dialog stays open.
            Util.reportException(e, runner.activity.getApplicationContext());
        }
    }

}
