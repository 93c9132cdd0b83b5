/*
 * Venue details screen. It fills its header from the venue URI in the launching intent, then loads
 * the full venue from the positioning backend. The loaded data is flattened into one Floor per
 * floor plan for a RecyclerView. Loading runs through loadVenue, and VenueDetailsCallback hands
 * the result back to onVenueLoaded. That method posts a VenueDetailsUpdateRunnable to the UI
 * thread. Tapping a plan converts the stored venueJson into a Building and starts the positioning
 * screen with the selected Floor and the user read from the intent. updateViewState switches
 * between progress bar, list and error text.
 */
package com.alrirex.mapcreator.explorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.backend.parse.JsonObjectParser;
import com.alrirex.internal.scan.Preconditions;
import com.alrirex.mapcreator.MapCreatorApplication;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.explorer.support.Orientation;
import com.alrirex.mapcreator.explorer.support.SpacingItemDecoration;
import com.alrirex.mapcreator.explorer.venue.VenueUris;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueDetailsActivity extends android.support.v7.app.AppCompatActivity {

  static final String TAG = VenueDetailsActivity.class.getSimpleName();
  protected RecyclerView floorList;
  FloorPlanAdapter floorPlanAdapter;
  JSONObject venueJson;
  TextView descriptionView;
  private Uri venueUri;
  /**
   * Holds the backend call in flight, so that a new load or onDestroy can close it.
   */
  private BackendCall loadRequest;
  private ImageView imageView;
  private TextView titleView;
  private TextView errorView;
  private TextView addressView;
  private ContentLoadingProgressBar progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_venue_details);
    titleView = (TextView) findViewById(R.id.title);
    addressView = (TextView) findViewById(R.id.address);
    imageView = (ImageView) findViewById(R.id.image);
    descriptionView = (TextView) findViewById(R.id.description);

    floorList = (RecyclerView) findViewById(R.id.floors);
    floorList.addItemDecoration(new SpacingItemDecoration(Orientation.VERTICAL, getResources()
        .getDimensionPixelSize(R.dimen.explorer_card_spacing)));
    floorList.setLayoutManager(new LinearLayoutManager(this));
    // FloorPlanClickListener calls back into openFloorPlan with the tapped position.
    floorPlanAdapter = new FloorPlanAdapter(this, new FloorPlanClickListener(this));
    floorList.setAdapter(floorPlanAdapter);

    progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress);
    errorView = (TextView) findViewById(R.id.error);
    CardView venueCard = (CardView) findViewById(R.id.venue);
    venueCard.setClickable(false);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    if (intent != null) {
      // handleIntent reads the URI and starts loading, so a missing intent leaves the screen with
      // empty views and no request.
      handleIntent(intent);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closing the pending call here keeps a late response from updating an activity that is being
    // torn down.
    HttpDates.closeQuietly(loadRequest);
  }

  public static Intent createIntent(Context context, Intent baseIntent, Uri venueUri) {
    // new Intent(baseIntent) copies the base intent's extras. This is how the user info read by
    // ActivityUtils.getUserInfo(getIntent()) reaches this screen.
    Preconditions.checkNotNull(baseIntent, "base intent cannot be null");
    return new Intent(baseIntent)
        .setClass(context, VenueDetailsActivity.class)
        .setAction(Intent.ACTION_VIEW)
        .setData(venueUri);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  private void showLoading(boolean loading) {
    updateViewState(loading, -1);
  }

  /**
   * error is a string resource id, with -1 meaning none. For example, (true, -1) shows only the
   * progress bar with the list invisible. (false, -1) shows the list. Any real id shows the list
   * and the error text and hides the progress bar, even if loading is true.
   */
  void updateViewState(boolean loading, int error) {
    // must show either list or progress bar
    progressBar.setVisibility(loading && error == -1 ? View.VISIBLE : View.GONE);
    floorList.setVisibility(loading && error == -1 ? View.INVISIBLE : View.VISIBLE);
    if (error != -1) {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(error);
    } else {
      errorView.setVisibility(View.GONE);
    }
  }

  public void loadVenue() {
    // Any earlier request is closed first, so only the newest load delivers its result through the
    // callback.
    HttpDates.closeQuietly(loadRequest);
    UserInfo user = ActivityUtils.getUserInfo(getIntent());
    String venueId = VenueUris.getVenueId(venueUri);
    // The venue id comes from the URI set in handleIntent, so venueUri must be assigned before
    // this runs.
    BackendCall request = MapCreatorApplication.getInstance().getPositioningClient(user).getVenue(venueId, new JsonObjectParser());
    showLoading(true);
    // The callback is set after showLoading(true), so the progress bar is already visible whatever
    // the request does once it has a callback.
    request.setCallback(new VenueDetailsCallback(this));
    loadRequest = request;
  }

  void openFloorPlan(int position) {
    // venueJson must already hold the loaded venue; convertVenueToBuilding dereferences it
    // directly.
    Building building = convertVenueToBuilding(venueJson);
    // The position indexes the flattened list built by parseFloorPlans, one entry per plan across
    // all floors.
    Floor floor = floorPlanAdapter.getItem(position);
    UserInfo user = ActivityUtils.getUserInfo(getIntent());
    Intent intent = ActivityUtils.createPositioningIntent(this, building, floor, floor.getLevel(), user);
    startActivity(intent);
  }

  /**
   * Maps the venue onto Building: id, name, isPrivate, and
   * createdByUser true only when this user created the venue. A missing field throws
   * IllegalStateException rather than returning a partial object.
   */
  private Building convertVenueToBuilding(JSONObject venueJson) {
    Building building = new Building();
    UserInfo user = ActivityUtils.getUserInfo(getIntent());
    try {
      Log.d(TAG, "converting venue to building, venue: " + venueJson + ", user: " + user);
      building.setId(venueJson.getString("id"));
      building.setName(venueJson.getString("name"));
      building.setPrivate(venueJson.getBoolean("isPrivate"));
      // userId must be non-null, or this line throws NullPointerException, which the JSONException
      // catch does not handle.
      building.createdByUser = user.userId.equals(venueJson.getString("createdBy"));
      return building;
    } catch (JSONException e) {
      throw new IllegalStateException("failed to convert venue json into building", e);
    }
  }

  public void onVenueLoaded(JSONObject venue, boolean animate) {
    // A null venue gives a null description and a null floor list, and both are still passed to
    // the runnable.
    String description = venue != null ? venue.optString("description") : null;
    try {
      ArrayList<Floor> floorPlans = parseFloorPlans(venue);
      // The view update is posted through runOnUiThread, so this method may be called from a
      // background thread such as the request callback.
      runOnUiThread(new VenueDetailsUpdateRunnable(this, floorPlans, description, animate));
    } catch (JSONException e) {
      throw new IllegalStateException("parsing floor plans failed for venue: " + venue, e);
    }
  }

  /**
   * The header is filled from values encoded in the URI, so title, address and private/public icon
   * appear before the network load finishes.
   */
  private void handleIntent(Intent intent) {
    venueUri = intent.getData();
    String name = VenueUris.getVenueName(venueUri);
    String address = VenueUris.getVenueAddress(venueUri);
    boolean isPrivate = VenueUris.isVenuePrivate(venueUri);
    titleView.setText(name);
    addressView.setText(address);
    imageView.setImageResource(isPrivate ? R.drawable.building_private : R.drawable.building_public);
    loadVenue();
  }

  /**
   * Flattens floors and their plans in order, returning null for a null venue. For example, floors
   * with 3 and 1 plans give 4 Floors: the first floor's three plans, then the second floor's one.
   * A missing "floors" or "floorPlans" array throws JSONException.
   */
  private ArrayList<Floor> parseFloorPlans(JSONObject venue) throws JSONException {
    ArrayList<Floor> floorPlans = null;
    if (venue != null) {
      floorPlans = new ArrayList<Floor>();
      JSONArray floors = venue.getJSONArray("floors");
      for (int i = 0, count = floors.length(); i < count; ++i) {
        JSONObject floor = floors.getJSONObject(i);
        JSONArray plans = floor.getJSONArray("floorPlans");
        for (int j = 0, jCount = plans.length(); j < jCount; ++j) {
          JSONObject plan = plans.getJSONObject(j);
          floorPlans.add(Floor.parseFloor(floor, plan));
        }
      }
    }
    return floorPlans;
  }
}
