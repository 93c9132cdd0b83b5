/*
 * Builds the rows of the overflow menu list, each a centred label naming a MenuAction. A view
 * holder stored as the row's tag lets inflated rows be reused.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.Util;

import java.util.List;

class OverflowMenuAdapter extends ArrayAdapter {

/**
 * Holds the holder last bound by getView and is overwritten on each call, so it keeps no per-row
 * state between calls.
 */
OverflowMenuViewHolder holder;

    final MappingActivity activity;

    OverflowMenuAdapter(MappingActivity parent, Context context, int textViewResourceId, List objects){
        super(context, textViewResourceId, objects);
        this.activity = parent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null for any MenuAction not named in the switch below, which leaves the label
        // without text.
        String text = null;

        LayoutInflater vi =
                (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only freshly inflated rows get fonts, centred gravity and a new holder; recycled rows
        // reuse the holder from their tag.
        if(convertView == null){
            convertView = vi.inflate(R.layout.ida_overflow_menu_dialog_item, null);
            Util.applyFontsRecursively(activity.self, convertView);
            holder = new OverflowMenuViewHolder(this);

            holder.label  = (TextView) convertView.findViewById(R.id.menu_item_name);
            holder.label.setGravity(Gravity.CENTER);

            convertView.setTag(holder);
        }
        else{
            holder = (OverflowMenuViewHolder) convertView.getTag();
        }

        // The item comes from activity.overflowMenuItems, not from the list passed to the
        // constructor, so both must keep the same order and size.
        holder.item = (MenuAction) activity.overflowMenuItems.get(position);

        // Holds a resolved colour value despite its name; every row is cyan except CLEAR_MAP,
        // which is red.
        int colorId = activity.getResources().getColor(R.color.AlriRexCyanSolid);

        switch (holder.item) {
            case CLEAR_MAP:
                text = "Clear map";
                colorId = activity.getResources().getColor(R.color.Red);
                break;

            case POSITIONING:
                text = "Positioning";
                break;

            case CALIBRATION:
                text = "Calibration";
                break;

            case GENERATE_MAP:
                text = "Generate map";
                break;

            case ABOUT:
                text = "About";
                break;
        }

        holder.label.setText(text);
        holder.label.setTextColor(colorId);


        return convertView;
    }

}
