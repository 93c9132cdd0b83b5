/*
 * Resets the search view's background to transparent when it closes.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Color;
import android.widget.SearchView;

import com.alrirex.mapcreator.controller.Util;

class SearchCloseListener implements SearchView.OnCloseListener {
  final WorldMapActivity activity;

  SearchCloseListener(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onClose() {
    Util.logDebug("WorldMapActivity", "SearchMapView closed");
    activity.searchView.setBackgroundColor(Color.TRANSPARENT);
    // Returning false lets SearchView carry on with its own close handling.
    return false;
  }
}
