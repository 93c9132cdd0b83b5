package com.alrirex.mapcreator.explorer;

import android.net.Uri;
import android.view.View;

/**
 * A callback interface that is called when a {@link android.support.v7.widget.RecyclerView}
 * list item is tapped.
 */
public interface VenueClickListener {
    /**
     * Called when a list item was tapped.
     *
     * @param view      clicked item view
     * @param venueUri  data Uri of the selected item
     * @param position  position of the tapped item
     */
    void onVenueClick(View view, Uri venueUri, int position);
}
