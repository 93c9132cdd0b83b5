/*
 * Renders each floor plan row of the list dialog with its name and level number, reusing recycled
 * row views through a view holder kept in the row's tag. Row text is read from the activity's
 * floor plan list by position, not from the adapter's own items.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;

/**
 * Custom layout for floor plans shown in dialog
 */
class FloorplanListAdapter extends ArrayAdapter {
  final WorldMapActivity activity;

  /**
   * Holds the holder of the row bound most recently; every getView call reassigns it.
   */
  FloorplanViewHolder holder;

  FloorplanListAdapter(WorldMapActivity activity, Context context, int resource,
                       List objects) {
    super(context, resource, objects);
    this.activity = activity;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    View rowView = convertView;

    // A new row is inflated, given the app fonts and tagged with its holder once; a recycled row
    // takes its holder back from the tag.
    if (rowView == null) {
      rowView = inflater.inflate(R.layout.worldmap_floorplanlist_dialog_item, null);
      Util.applyFontsRecursively(activity.selfActivity, rowView);

      holder = new FloorplanViewHolder(this);
      holder.floorplanNameView = (TextView) rowView.findViewById(R.id.floorplan_name);
      holder.levelNameView = (TextView) rowView.findViewById(R.id.level_name);

      // center views vertically
      holder.floorplanNameView.setGravity(Gravity.CENTER_VERTICAL);
      holder.levelNameView.setGravity(Gravity.CENTER_VERTICAL);

      rowView.setTag(holder);
    } else {
      holder = (FloorplanViewHolder) rowView.getTag();
    }

    holder.floorplanNameView.setText(((Floor) activity.floorplans.get(position)).getName());
    // The level shows as "FLOOR " plus its number, so level number 2 gives "FLOOR 2".
    holder.levelNameView.setText(
            "FLOOR " + ((Floor) activity.floorplans.get(position)).getLevel().getLevelNum());

    return rowView;
  }
}
