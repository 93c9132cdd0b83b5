/*
 * Passes clicks on a floor plan card to the item listener with the card's current adapter
 * position.
 */
package com.alrirex.mapcreator.explorer;

import android.view.View;

class FloorPlanCardClickListener implements View.OnClickListener {
    final FloorPlanViewHolder holder;
    final ItemClickListener listener;

    FloorPlanCardClickListener(FloorPlanViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * While the adapter has pending changes getAdapterPosition can return
     * RecyclerView.NO_POSITION, which is passed on as it is.
     */
    @Override
    public void onClick(final View view) {
        // holder.getAdapterPosition() is read at click time and handed on as the position. listener must be
        // non-null.
        this.listener.onItemClick(view, this.holder.getAdapterPosition());
    }
}
