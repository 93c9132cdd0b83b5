/*
 * Click listener that toggles the given BuildingInformationActivity between edit and non-edit
 * mode: it reads the activity's editMode flag and calls setEditMode with the opposite value.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class BuildingInfoToggleListener implements View.OnClickListener
{
    final BuildingInformationActivity activity;

    BuildingInfoToggleListener(final BuildingInformationActivity bia) {
        this.activity = bia;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.editMode) {
            this.activity.setEditMode(false);
        }
        else {
            this.activity.setEditMode(true);
        }
    }
}
