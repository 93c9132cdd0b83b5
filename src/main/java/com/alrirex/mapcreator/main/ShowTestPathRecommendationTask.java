/*
 * Builds and shows a two-button dialog recommending a test path. The left button starts test-data
 * recording through TestPathRecommendationYesListener. The right one calls
 * skipTestPathRecommendation through TestPathRecommendationNoListener.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class ShowTestPathRecommendationTask implements Runnable {

    final MappingActivity activity;

    ShowTestPathRecommendationTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog twoButtonDialog = new Dialog(activity.self);
        // Must come before setContentView, as Android requires for window features.
        twoButtonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own background shows.
        twoButtonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        twoButtonDialog.setContentView(R.layout.ida_two_button_dialog);
        TextView tv = (TextView) twoButtonDialog.findViewById(R.id.title);
        tv.setText(activity.getResources().getString(R.string.dialog_title_mapping_add_one_test_path_recommendation));
        tv = (TextView) twoButtonDialog.findViewById(R.id.message);
        tv.setText(activity.getResources().getString(R.string.dialog_message_mapping_add_one_test_path_recommendation));

        // Both listeners receive this task to reach the activity, and the dialog so they can
        // dismiss it.
        Button btnLeft = (Button) twoButtonDialog.findViewById(R.id.button_left);
        btnLeft.setText(activity.getResources().getString(R.string.dialog_answer1_mapping_add_one_test_path_recommendation));
        btnLeft.setOnClickListener(new TestPathRecommendationYesListener(this, twoButtonDialog));

        Button btnRight = (Button) twoButtonDialog.findViewById(R.id.button_right);
        btnRight.setText(activity.getResources().getString(R.string.dialog_answer2_mapping_add_one_test_path_recommendation));
        btnRight.setOnClickListener(new TestPathRecommendationNoListener(this, twoButtonDialog));

        // Neither a back press nor an outside tap closes the dialog, so the user has to choose one
        // of the two answers.
        twoButtonDialog.setCancelable(false);
        twoButtonDialog.setCanceledOnTouchOutside(false);
        twoButtonDialog.show();
    }

}
