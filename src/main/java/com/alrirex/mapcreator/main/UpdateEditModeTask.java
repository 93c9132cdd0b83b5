package com.alrirex.mapcreator.main;

import android.graphics.Typeface;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

/**
 * Switches the building screen between edit and normal mode to match editMode, then refreshes the
 * list.
 */
class UpdateEditModeTask implements Runnable {

    final BuildingInformationActivity activity;

    UpdateEditModeTask(BuildingInformationActivity activity){
        this.activity = activity;
    }


    @Override
    public void run(){
        if(activity.editMode){
            // Entering edit mode clears inputVisible without touching inputPanel itself.
            activity.inputVisible = false;
            activity.editPanel.setVisibility(View.VISIBLE);
            activity.editButton.setText("Done");
            activity.editButton.setTypeface(Typeface.DEFAULT_BOLD);
            Util.applyFontsRecursively(activity.context, activity.editButton);
            activity.editToolbar.setVisibility(View.VISIBLE);
            activity.listTitle.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.listview_title_box_bg));

        }
        else{
            // The input panel is hidden only if it was open, and its flag is cleared with it.
            if(activity.inputVisible){
                activity.inputPanel.setVisibility(View.GONE);
                activity.inputVisible = false;
            }
            activity.editToolbar.setVisibility(View.GONE);
            activity.editPanel.setVisibility(View.GONE);

            activity.editButton.setText("Edit");
            activity.editButton.setTypeface(Typeface.DEFAULT);
            Util.applyFontsRecursively(activity.context, activity.editButton);

            activity.listTitle.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.listview_title_bg));

        }
        // Rows are redrawn in either mode.
        activity.adapter.notifyDataSetChanged();
    }

}
