/*
 * Caches the two text lines of a floor plan card and routes a click on the whole card to a
 * FloorPlanCardClickListener, built from this holder and the adapter's ItemClickListener.
 */
package com.alrirex.mapcreator.explorer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrirex.mapcreator.main.R;

/**
 * View holder for a floor plan card.
 */
class FloorPlanViewHolder extends RecyclerView.ViewHolder {
    TextView line1Text;
    TextView line2Text;

    public FloorPlanViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.line1Text = (TextView) itemView.findViewById(R.id.line1);
        this.line2Text = (TextView) itemView.findViewById(R.id.line2);

        itemView.setOnClickListener(new FloorPlanCardClickListener(this, listener));
    }
}
