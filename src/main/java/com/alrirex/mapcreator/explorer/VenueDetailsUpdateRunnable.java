/*
 * Fills the venue details screen on the UI thread. It first sets the view state, with a
 * no-floor-plans message when the list is null or empty. It then shows or hides the description
 * and hands the floor plans to the adapter, passing the animate flag on.
 */
package com.alrirex.mapcreator.explorer;

import android.text.TextUtils;
import android.view.View;

import com.alrirex.mapcreator.main.R;

import java.util.ArrayList;

class VenueDetailsUpdateRunnable implements Runnable {
    final VenueDetailsActivity activity;
    final ArrayList floorPlans;
    final String message;
    final boolean animate;

    VenueDetailsUpdateRunnable(
            VenueDetailsActivity activity, ArrayList floorPlans, String message, boolean animate) {
        this.activity = activity;
        this.floorPlans = floorPlans;
        this.message = message;
        this.animate = animate;
    }

    @Override
    public void run() {
        // -1 means no message; it stays -1 only when at least one floor plan exists.
        int hideDetailsMessageId = -1;
        if (floorPlans == null || floorPlans.isEmpty()) {
            // no floor plans found
            hideDetailsMessageId = R.string.venue_details_error_no_floor_plans;
        }
        activity.updateViewState(false, hideDetailsMessageId);

        // A null, empty or literal "null" message hides the description. For example, "null" gives
        // GONE, while "Main hall" is shown.
        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
            activity.descriptionView.setVisibility(View.VISIBLE);
            activity.descriptionView.setText(message);
        } else {
            activity.descriptionView.setVisibility(View.GONE);
        }

        activity.floorPlanAdapter.setItems(floorPlans, animate);
    }
}
