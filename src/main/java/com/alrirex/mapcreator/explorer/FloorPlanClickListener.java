/*
 * Forwards a tap on a floor-plan card to VenueDetailsActivity.openFloorPlan, passing along only
 * the list position.
 */
package com.alrirex.mapcreator.explorer;

import android.view.View;

class FloorPlanClickListener implements ItemClickListener {

  final VenueDetailsActivity activity;

  FloorPlanClickListener(VenueDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View card, int position) {
    activity.openFloorPlan(position);
  }
}
