package com.alrirex.mapcreator.main;

import android.widget.TextView;

/**
* View holder for a floor plan list row
*/
class FloorplanViewHolder {
  /**
   * Caches a row's two TextViews for reuse when the row is recycled.
   */
  final FloorplanListAdapter adapter;

  TextView levelNameView;

  TextView floorplanNameView;

  FloorplanViewHolder(FloorplanListAdapter adapter) {
    this.adapter = adapter;
  }
}
