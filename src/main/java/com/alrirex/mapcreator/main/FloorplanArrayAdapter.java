/*
 * List adapter for the building screen's floorplan rows. Each row shows a FloorplanRow's title and
 * subtitle through a ViewHolder cached in the view's tag, so recycled rows skip the text-view
 * lookups. Every call also wires a confirm-delete button, plus a remove button whose tap reveals
 * that confirm button. The remove button is shown only in edit mode.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import com.alrirex.mapcreator.controller.Util;

public class FloorplanArrayAdapter extends ArrayAdapter
{

    public FloorplanArrayAdapter(BuildingInformationActivity activity, Context context, ArrayList rows)
    {
        super(context, R.layout.building_information_list_row, rows);
        this.activity = activity;
        this.context = context;
        this.rows = rows;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a freshly inflated row gets fonts applied and a new holder; a recycled convertView
        // already carries both from its first inflation.
        if(convertView == null)
        {
            // attachToRoot is false because the list view adds the row to itself.
            convertView = inflater.inflate(R.layout.building_information_list_row, parent, false);
            Util.applyFontsRecursively(activity.self, convertView);
            holder = new ViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.floorplan);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.line1);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Text is set on every call, since a recycled row still shows whatever row it held before.
        holder.nameView.setText(((FloorplanRow)rows.get(position)).title);
        holder.subtitleView.setText(((FloorplanRow)rows.get(position)).subtitle);
        Button button = (Button)convertView.findViewById(R.id.delete_level_confirmation);
        // Listeners are recreated on each call so a recycled row's buttons act on its current
        // position, not the one it was first built for.
        button.setOnClickListener(new ConfirmDeleteClickListener(this));
        ImageButton removeButton = (ImageButton)convertView.findViewById(R.id.add_or_delete_btn);
        // A view's width is known only after layout, so it is read in a posted runnable; while the
        // stored width is still 0, each call posts another read.
        if(activity.removeButtonWidth == 0)
            removeButton.post(new SetButtonWidthRunnable(this, removeButton));
        removeButton.setImageResource(R.drawable.floorplan_remove_button);
        removeButton.setClickable(true);
        // Scaling by 0.8 draws the button at 80% of its laid-out size in both directions.
        removeButton.setScaleX(0.8F);
        removeButton.setScaleY(0.8F);
        removeButton.setOnClickListener(new AddOrDeleteClickListener(this, position, button));
        Util.logDebug("BuildingInformationActivity", (new StringBuilder()).append("FloorplanArrayAdapter.getView() called. position = ").append(position).toString());
        // The remove button shows only in edit mode.
        if(activity.editMode)
            removeButton.setVisibility(View.VISIBLE);
        else
            removeButton.setVisibility(View.GONE);
        return convertView;
    }

    final BuildingInformationActivity activity;
    private final Context context;
    /**
     * This holds only the most recently used holder; getView reads each row's own holder from its
     * tag.
     */
    ViewHolder holder;
    private final ArrayList rows;
}
