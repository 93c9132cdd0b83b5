/*
 * Main explorer screen: a ViewPager of venue tabs supplied by VenueTabsAdapter, a toggle button
 * handled by SwitchActivityClickListener, and a search menu item handled by
 * SearchMenuItemClickListener. Taps on venue cards arrive through VenueClickListener and open the
 * details screen.
 */
package com.alrirex.mapcreator.explorer;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.main.R;

public class VenueExplorerActivity extends android.support.v7.app.AppCompatActivity implements VenueClickListener {

  private ViewPager viewPager;
  private VenueTabsAdapter pagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_venue_explorer);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    pagerAdapter = new VenueTabsAdapter(this, getFragmentManager());
    viewPager = (ViewPager) findViewById(R.id.pager);
    viewPager.setAdapter(pagerAdapter);
    findViewById(R.id.toggle_view).setOnClickListener(new SwitchActivityClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_explore, menu);
    final MenuItem action = menu.findItem(R.id.action_search);
    action.setOnMenuItemClickListener(new SearchMenuItemClickListener(this));
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onVenueClick(View card, Uri venueUri, int position) {
    Log.d("VenueExplorerActivity", "onVenueSelected: " + venueUri);
    // getIntent() is the base for the details intent, so that screen inherits this activity's
    // extras, including the user info it reads.
    ActivityUtils.startVenueDetails(this, card, venueUri, getIntent());
  }
}
