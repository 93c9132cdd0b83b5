/*
 * Adds the gap as a top offset on every item but the first.
 */
package com.alrirex.mapcreator.explorer.support;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size between consecutive list items.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final Orientation orientation;
    private final int spacing;

    public SpacingItemDecoration(Orientation orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, so three items with spacing 8 get two gaps of 8 px; removed
        // views with NO_POSITION get none.
        if (orientation == Orientation.VERTICAL && parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
