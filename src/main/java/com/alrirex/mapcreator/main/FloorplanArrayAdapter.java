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

    public FloorplanArrayAdapter(BuildingInformationActivity buildinginformationactivity, Context context, ArrayList arraylist)
    {
        super(context, R.layout.building_information_list_row, arraylist);
        activity = buildinginformationactivity;
        this.context = context;
        rows = arraylist;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only new rows are inflated and given fonts; recycled views reuse the ViewHolder kept in
        // their tag.
        if(view == null)
        {
            view = layoutinflater.inflate(R.layout.building_information_list_row, viewgroup, false);
            Util.applyFontsRecursively(activity.self, view);
            // The holder field is overwritten for every row and holds only the last bound row's
            // holder.
            holder = new ViewHolder(this);
            holder.nameView = (TextView)view.findViewById(R.id.floorplan);
            holder.subtitleView = (TextView)view.findViewById(R.id.line1);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        holder.nameView.setText(((FloorplanRow)rows.get(position)).title);
        holder.subtitleView.setText(((FloorplanRow)rows.get(position)).subtitle);
        Button button = (Button)view.findViewById(R.id.delete_level_confirmation);
        // Listeners are set on every call because a recycled view may have shown a different
        // position before.
        button.setOnClickListener(new ConfirmDeleteClickListener(this));
        ImageButton imagebutton = (ImageButton)view.findViewById(R.id.add_or_delete_btn);
        // Width is only known after layout, so it is read in a posted Runnable; while it is still
        // 0, each bound row posts another read.
        if(activity.removeButtonWidth == 0)
            imagebutton.post(new SetButtonWidthRunnable(this, imagebutton));
        imagebutton.setImageResource(R.drawable.floorplan_remove_button);
        imagebutton.setClickable(true);
        imagebutton.setScaleX(0.8F);
        imagebutton.setScaleY(0.8F);
        imagebutton.setOnClickListener(new AddOrDeleteClickListener(this, position, button));
        Util.logDebug("BuildingInformationActivity", (new StringBuilder()).append("FloorplanArrayAdapter.getView() called. position = ").append(position).toString());
        // The remove button shows only in edit mode.
        if(activity.editMode)
            imagebutton.setVisibility(View.VISIBLE);
        else
            imagebutton.setVisibility(View.GONE);
        return view;
    }

    final BuildingInformationActivity activity;
    private final Context context;
    ViewHolder holder;
    private final ArrayList rows;
}
