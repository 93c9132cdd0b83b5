package com.alrirex.mapcreator.explorer;

import android.app.Fragment;
import android.app.FragmentManager;

import com.alrirex.mapcreator.main.R;

import java.util.Locale;

/**
 * Provides the Fragment behind the viewPager on Venue Explorer Activity
 */
public class VenueTabsAdapter extends android.support.v13.app.FragmentPagerAdapter {
    private NearbyVenuesFragment nearbyFragment;
    private MyVenuesFragment myVenuesFragment;
    final VenueExplorerActivity activity;

    public VenueTabsAdapter(VenueExplorerActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        // Both fragments are created once, and getItem(int) returns these same instances every time.
        this.nearbyFragment = NearbyVenuesFragment.newInstance();
        this.myVenuesFragment = MyVenuesFragment.newInstance();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Two pages: 0 is Nearby and 1 is My Venues. getItem(int) and getPageTitle(int) must follow the same
        // numbering.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Nearby
                return nearbyFragment;
            case 1: // MyVenues
                return myVenuesFragment;
        }
        // Any other position is a caller error.
        throw new IllegalArgumentException("bad page position: " + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are upper-cased with the default locale, so case rules follow the device
        // language.
        Locale l = Locale.getDefault();
        switch (position) {
            case 0: // Nearby
                return activity.getString(R.string.venue_list_tab_nearby).toUpperCase(l);
            case 1: // MyVenues
                return activity.getString(R.string.venue_list_tab_my_venus).toUpperCase(l);
        }
        // Unknown positions get a null title rather than an exception, unlike getItem(int).
        return null;
    }
}
