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
        if (this.activity.toggleState) {
            BuildingInformationActivity.access$500(this.activity, false);
        }
        else {
            BuildingInformationActivity.access$500(this.activity, true);
        }
    }
}
