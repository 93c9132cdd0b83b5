/*
 * Adapter for the floor plan cards on the venue overview. It holds a raw list of Floor objects and
 * inflates one card_floor_plan view per row. It binds two lines of text to each card: the level
 * number with the floor name, and the plan image's width and height, both formatted through string
 * resources. Card taps go to the ItemClickListener given to the constructor.
 */
package com.alrirex.mapcreator.explorer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.model.Floor;

import java.util.ArrayList;

/**
 * Shows list of Floor Plans in a Venue Overview page.
 */
class FloorPlanAdapter extends RecyclerView.Adapter {
    Resources resources;
    LayoutInflater inflater;
    /**
     * May be null until setItems runs. getItemCount() allows for that, but getItem and bindViewHolder expect
     * a non-null list of Floor objects.
     */
    ArrayList items;
    ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a FloorPlanViewHolder.
        bindViewHolder((FloorPlanViewHolder) holder, position);
    }

    /**
     * Resources and the inflater are taken from the context once, here, and reused for every row.
     */
    FloorPlanAdapter(Context ctx, ItemClickListener listener) {
        this.resources = ctx.getResources();
        this.inflater = LayoutInflater.from(ctx);
        this.listener = listener;
    }

    public Floor getItem(int position) {
        return (Floor) this.items.get(position);
    }

    /**
     * The list is stored by reference. notifyDataSetChanged is called only when animate is true;
     * with false, the list is swapped without telling the RecyclerView.
     */
    public void setItems(ArrayList items, boolean animate) {
        this.items = items;
        if (animate) {
            notifyDataSetChanged();
        }
    }

    public FloorPlanViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.card_floor_plan, parent, false);
        return new FloorPlanViewHolder(v, this.listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? this.items.size() : 0;
    }

    public void bindViewHolder(FloorPlanViewHolder holder, int position) {
        // Each element must be a Floor; any other element type throws ClassCastException here.
        Floor item = (Floor) this.items.get(position);

        // Line one is built from the floor's level number followed by its name.
        String floorLevel = this.resources.getString(R.string.card_floor_plan_line1,
                item.getLevel().getLevelNum(), item.getName());
        holder.line1Text.setText(floorLevel);

        // Line two is built from the floor plan image's width and then its height.
        String dimensions = this.resources.getString(R.string.card_floor_plan_line2,
                item.getImage().getWidth(),
                item.getImage().getHeight()
        );

        holder.line2Text.setText(dimensions);
    }
}
