/*
 * Switches BuildingInformationActivity's screen between edit and normal mode according to
 * editMode. It toggles the edit and delete layouts, relabels and restyles the edit/done button,
 * swaps the list title background and refreshes the list.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Typeface;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class UpdateEditModeTask implements Runnable {

    final BuildingInformationActivity activity;

    UpdateEditModeTask(BuildingInformationActivity activity){
        this.activity = activity;
    }


    @Override
    public void run(){
        // Both branches leave newFloorplanButton hidden and floorplanButtonVisible false.
        if(activity.editMode){
            // Entering edit mode hides newFloorplanButton if it was shown and clears floorplanButtonVisible.
            if(activity.floorplanButtonVisible){
                activity.newFloorplanButton.setVisibility(View.GONE);
            }
            activity.floorplanButtonVisible = false;
            activity.editTextLayout.setVisibility(View.VISIBLE);
            activity.editDoneButton.setText("Done");
            activity.editDoneButton.setTypeface(Typeface.DEFAULT_BOLD);
            // Runs after setTypeface, so any font it applies to the button is applied last.
            Util.applyFontsRecursively(activity.self, activity.editDoneButton);
            activity.deleteBuildingLayout.setVisibility(View.VISIBLE);
            // The boxed title background marks edit mode; the else branch restores
            // listview_title_bg.
            activity.listTitle.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.listview_title_box_bg));

        }
        else{
            if(activity.floorplanButtonVisible){
                activity.newFloorplanButton.setVisibility(View.GONE);
                activity.floorplanButtonVisible = false;
            }
            activity.deleteBuildingLayout.setVisibility(View.GONE);
            activity.editTextLayout.setVisibility(View.GONE);

            activity.editDoneButton.setText("Edit");
            activity.editDoneButton.setTypeface(Typeface.DEFAULT);
            Util.applyFontsRecursively(activity.self, activity.editDoneButton);

            activity.listTitle.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.listview_title_bg));

        }
        // Runs in both modes so the list rows are redrawn for the new mode.
        activity.adapter.notifyDataSetChanged();
    }

}
