/*
 * Opens SearchActivity from the explorer's search menu item. It copies the current intent so its
 * action, data and extras carry over, and returns true to consume the click.
 */
package com.alrirex.mapcreator.explorer;

import android.content.Intent;
import android.view.MenuItem;

class SearchMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final VenueExplorerActivity activity;

    SearchMenuItemClickListener(VenueExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // open search activity when search button is clicked
        Intent searchActivityIntent = new Intent(activity.getIntent());
        searchActivityIntent.setClass(activity, SearchActivity.class);
        activity.startActivity(searchActivityIntent);
        return true;
    }
}
