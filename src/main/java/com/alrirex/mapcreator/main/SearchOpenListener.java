/*
 * Click listener that gives the search view a white background when it is opened; the close
 * listener turns it transparent again.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Color;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class SearchOpenListener implements View.OnClickListener {
  final WorldMapActivity activity;

  SearchOpenListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Util.logDebug("WorldMapActivity", "SearchMapView clicked");
    activity.searchView.setBackgroundColor(Color.WHITE);
  }
}
