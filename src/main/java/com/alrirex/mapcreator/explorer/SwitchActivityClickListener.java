/*
 * Replaces the venue explorer with the world map. It builds the intent through ActivityUtils from
 * the current intent, starts it and finishes the explorer. overridePendingTransition comes last
 * because Android applies it to the transition that startActivity and finish have just begun.
 */
package com.alrirex.mapcreator.explorer;

import android.content.Intent;
import android.view.View;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.main.R;

class SwitchActivityClickListener implements View.OnClickListener {
    final VenueExplorerActivity activity;

    SwitchActivityClickListener(VenueExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityUtils.createWorldMapIntent(activity, activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
