/*
 * Search screen that hosts a single SearchResultsFragment and feeds it search URIs built from the
 * SearchManager.QUERY extra. It creates the fragment only when the fragment manager holds none. It
 * then passes the query of the current intent to the fragment in onPostCreate, and again in
 * onNewIntent for later searches. It keeps the intent it was first started with across recreation,
 * and uses that intent as the base when opening venue details.
 */
package com.alrirex.mapcreator.explorer;

import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.main.R;

public class SearchActivity extends android.support.v7.app.AppCompatActivity implements VenueClickListener {

  private Intent initialIntent;
  private SearchResultsFragment searchFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After recreation the launching intent is restored from saved state, while getIntent() may
    // already hold a later search intent delivered through onNewIntent.
    initialIntent = savedInstanceState != null ? (Intent) savedInstanceState.getParcelable("initial_intent") : getIntent();
    setContentView(R.layout.activity_search);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    String searchQuery = getIntent().getStringExtra(SearchManager.QUERY);
    if (searchQuery == null) {
      // Null becomes an empty query so the first search URI always has a query value.
      searchQuery = ""; // use an empty query instead of null
    }

    FragmentManager fm = getFragmentManager();
    // After a configuration change the framework restores the old fragment, so one is created and
    // added only when none exists. This avoids stacking two result lists in the container.
    searchFragment = (SearchResultsFragment) fm.findFragmentById(R.id.fragment_container);
    if (searchFragment == null) {
      searchFragment = new SearchResultsFragment();
      Intent intent = new Intent(Intent.ACTION_VIEW, ActivityUtils.buildSearchUri(searchQuery));
      Bundle args = ActivityUtils.bundleFromIntent(intent);
      searchFragment.setArguments(args);
      fm.beginTransaction()
          .add(R.id.fragment_container, searchFragment)
          .commit();
    }

    // Passing 0, 0 turns off the window transition when this screen opens; onPause does the same
    // on exit.
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the same key that onCreate reads, which keeps the original base intent across
    // process death and rotation.
    outState.putParcelable("initial_intent", initialIntent);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after onCreate, so the fragment exists by now. It receives the current intent's query
    // through updateArguments even when the fragment was restored rather than newly created.
    onNewIntent(getIntent());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    // Keeps the search field expanded and focused, since closing it finishes the activity through
    // SearchCloseListener.
    searchView.setIconified(false); // do not collapse
    // finish the activity when the search view is closed
    searchView.setOnCloseListener(new SearchCloseListener(this));
    searchView.requestFocus();
    return true;
  }

  /**
   * Disable the exit animation when finishing.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (isFinishing()) {
      overridePendingTransition(0, 0);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Log.d("SearchActivity", "onNewIntent: " + intent);
    // setIntent makes later getIntent() calls return this search, so onPostCreate after recreation
    // re-applies the latest query.
    setIntent(intent);
    String query = intent.getStringExtra(SearchManager.QUERY);
    Bundle args = ActivityUtils.bundleFromIntent(new Intent(Intent.ACTION_VIEW, ActivityUtils.buildSearchUri(query)));
    searchFragment.updateArguments(args);
  }

  @Override
  public void onVenueClick(View card, Uri venueUri, int position) {
    // initialIntent rather than getIntent() is the base, so the details screen inherits the extras
    // of the intent that first opened search.
    ActivityUtils.startVenueDetails(this, card, venueUri, initialIntent);
  }

}
