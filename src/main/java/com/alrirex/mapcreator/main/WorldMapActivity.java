/*
 * Shows a hybrid map whose building markers follow the camera, and lets the user open buildings,
 * add one by dragging an icon onto the map, or pick a floor plan for the positioning screen.
 * Camera changes arrive in onCameraChange and go to onPan or onZoomOut. Both lead to
 * fetchVisibleBuildings and fetchBuildingsAt, whose callbacks end in updateBuildingList, which
 * keeps the buildings inside the visible radius and places their markers. Floor plans load in
 * steps: fetchAllFloorplans fills levels, fetchNextFloorplan walks levelIndex toward levelCount,
 * and showFloorplanListDialog lists the result, sharing pendingTasks, loadingFloorplans and
 * waitDialog with cancelFloorplanTasks. onCreate must run before onResume, which calls initMap
 * before initialize because every camera method reads googleMap.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.controller.AppController;
import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.HttpRequestTask;
import com.alrirex.mapcreator.controller.MapLocationListener;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.ItemRange;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Coordinate;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.UserInfo;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Map view of the buildings around the current map center. The user can open a building for
 * editing, add a new building by dragging the add-building icon onto the map, or pick a floor plan
 * of a building for the positioning view.
 */
public class WorldMapActivity extends Activity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener {

	/**
	 * Created once in initMap and registered for marker clicks; updateBuildingList clears it and
	 * then adds one marker per visible building.
	 */
	BuildingMapListener buildingMapListener;

	/**
	 * Combined Floor list for currentBuilding. fetchAllFloorplans resets it,
	 * showFloorplanListDialog sorts and lists it, and openBuilding passes it on. Both dismiss
	 * paths of the list dialog set it to null.
	 */
	List floorplans;
	/**
	 * currentBuilding, currentLevel and selectedFloorplan are cleared together by resetState. The
	 * list item click sets the last two, and showMapView copies all three into the positioning
	 * intent.
	 */
	public Building currentBuilding;
	public Level currentLevel;
	public Floor selectedFloorplan;

	/**
	 * Caps the automatic refetches that updateBuildingList starts when no building is visible;
	 * only fetchBuildings sets the counter below back to 0.
	 */
	final int maxFetchAttempts = 2;
	final int maxSearchAttempts = 2;
	int fetchAttempts = 0;

	private static final String TAG = "WorldMapActivity";

	/**
	 * Request codes that onActivityResult uses to tell the Play services recovery result from the
	 * new-building result.
	 */
	private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1;
	private static final int REQUEST_CODE_ADD_BUILDING = 3;

	private static final int DEFAULT_ZOOM = 14;

	/**
	 * Set to 0 by fetchVisibleBuildings when it is called with resetOffset true.
	 */
	int pageOffset = 0;

	ProgressDialog waitDialog;
	/**
	 * HttpRequestTask objects of the current floor plan load; cancelFloorplanTasks cancels each
	 * one and empties the list.
	 */
	ArrayList pendingTasks;
	boolean floorplansCancelled = false;
	/**
	 * Read by setInitialLocation, which centers the map on this building instead of the device
	 * location; openBuilding and showMapView set it.
	 */
	public Building lastOpenedBuilding = null;
	boolean fetchingBuildings = false;
	/**
	 * Gates showFloorplanListDialog. cancelFloorplanTasks clears it, so a cancelled load never
	 * opens the list, and a list that has been shown can't be opened a second time.
	 */
	public boolean loadingFloorplans = false;

	public UserInfo userInfo;
	/**
	 * Made visible by fetchVisibleBuildings while a buildings request runs; onCreate hides it
	 * first.
	 */
	RelativeLayout loadingCircle;

	public LocationManager locationManager;

	private RestClient restClient;
	GoogleMap googleMap;
	private MapLocationListener locationListener;
	/**
	 * Camera target from the previous onCameraChange. It is null before the first change, so the
	 * first change is never treated as a pan.
	 */
	private LatLng lastCameraCenter;
	/**
	 * Position that setInitialLocation centers on; onCameraChange compares the camera target with
	 * it to detect the first arrival there.
	 */
	public LatLng lastLocation;
	/**
	 * levels is filled by the levels request, levelIndex is the level whose floor plans are
	 * fetched next, and fetchNextFloorplan stops once levelIndex reaches levelCount.
	 */
	int levelCount;
	int levelIndex;
	List levels;
	Dialog floorplanListDialog;

	long lastFrameNanos = 0;
	/**
	 * The starting value of -1 is below any real zoom, so the first onCameraChange takes the
	 * zoom-in branch, which does nothing, instead of triggering a zoom-out fetch.
	 */
	private float lastZoom = -1.0f;
	Timer timer;
	List visibleBuildings = null;
	/**
	 * Scroll request in pixels for the drag timer task: -400, 0 or 400 on each axis, set by
	 * ACTION_MOVE when the finger is within 75 px of a screen edge.
	 */
	int dragOffsetX = 0;
	int dragOffsetY = 0;

	private final int edgeMarginPx = 75;
	private final int edgeScrollStep = 400;
	/**
	 * True from onCreate until the camera first settles on lastLocation; at that point
	 * onCameraChange runs one extra fetch of the visible buildings.
	 */
	private boolean awaitingInitialCamera;

	SearchView searchView = null;
	/**
	 * Stays null when Geocoder.isPresent() is false, so searchLocationByName can only work when a
	 * geocoder backend exists.
	 */
	Geocoder geoCoder = null;

	/**
	 * The building filter views are set up only when AppFlags.mockNetwork is on; onPause checks
	 * them for null before use.
	 */
	SearchView buildingFilterView = null;
	MenuItem buildingFilterItem = null;
	BuildingFilterListener buildingFilterListener = null;

	public Boolean awaitingData = false;

	/**
	 * State of the volume-key sequence in onKeyDown: presses counted so far, time of the first
	 * press, and the last volume key code.
	 */
	int devOptionKeyCount = 0;
	long devOptionKeyStartTime = 0;
	int lastVolumeKey = 0;

	/**
	 * When true, onResume clears it and builds a new RestClient from userInfo.
	 */
	boolean needsReload = false;

	/**
	 * Lets the anonymous listeners and runnables reach the activity, since inside them this refers
	 * to the inner object.
	 */
	WorldMapActivity selfActivity = null;

	ProgressDialog inProgressDialog = null;

	/**
	 * Map center at the time of the last buildings fetch; onPan measures the 500 m threshold from
	 * here, and onZoomOut clears it.
	 */
	LatLng lastBuildingsQueryCenter = null;

	Dialog messageDialog = null;

	AlertDialog developerMenuDialog = null;

	Dialog pendingDialog = null;

	/**
	 * True between an ACTION_DOWN on the add-building icon and the next ACTION_UP; while it is
	 * set, dispatchTouchEvent keeps move and up events from the map.
	 */
	boolean draggingNewBuilding = false;

	private ImageView addBuildingImage;
	private ImageView dragBuildingImage;

	public void setMapCenter(LatLng loc, boolean animate) {
		// Passing -1 as the zoom tells the three-argument overload to keep the current zoom.
		setMapCenter(loc, animate, -1);
	}

	public void setMapCenter(LatLng loc, boolean animate, float zoom) {

		Util.logDebug(TAG, "setMapCenter: " + loc + ", animate: " + animate + ", zoom: " + zoom);
		CameraUpdate camUpdate;
		// The -1 sentinel selects newLatLng, which moves only the target. Any other value also
		// sets the zoom, as setInitialLocation does with 14.
		if (zoom != -1)
			camUpdate = CameraUpdateFactory.newLatLngZoom(loc, zoom);
		else
			camUpdate = CameraUpdateFactory.newLatLng(loc);
		// moveCamera jumps at once and animateCamera moves smoothly. Either way the map then calls
		// onCameraChange, which may fetch buildings.
		if (!animate) {
			googleMap.moveCamera(camUpdate);
		} else {
			googleMap.animateCamera(camUpdate);
		}
	}

	public LatLng getMapCenter() {
		// Needs googleMap, so it may only be called after initMap has run.
		return googleMap.getCameraPosition().target;
	}

	public LatLngBounds getVisibleBounds() {
		return googleMap.getProjection().getVisibleRegion().latLngBounds;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Util.logDebug(TAG, " -lifecycle- WorldMapActivity.onCreate");

		super.onCreate(savedInstanceState);
		Util.setLayoutFactory(this);
		setContentView(R.layout.worldmap);

		this.selfActivity = this;

		// The screen size is stored for the edge test in dispatchTouchEvent, which compares raw
		// screen coordinates against it.
		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize);

		screenHeight = screenSize.y;
		screenWidth = screenSize.x;

		final Intent intent = getIntent();
		// The launching intent must carry this extra, because the log lines below read its fields
		// straight away.
		userInfo = (UserInfo) intent.getSerializableExtra("com.alrirex.mapcreator.main.userInfo");
		Util.logDebug(TAG, "onCreate: userInfo.apiKey = <hidden>");
		Util.logDebug(TAG, "onCreate: userInfo.cookie = <hidden>");
		Util.logDebug(TAG, "onCreate: userInfo.password = <hidden>");
		Util.logDebug(TAG, "onCreate: userInfo.secret = <hidden>");
		Util.logDebug(TAG, "onCreate: userInfo.userID = " + userInfo.userId);
		Util.logDebug(TAG, "onCreate: userInfo.username = " + userInfo.username);

		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		locationListener = new MapLocationListener(this);
		addBuildingImage = (ImageView) findViewById(R.id.add_building_image);
		dragBuildingImage = (ImageView) findViewById(R.id.drag_building_image);
		dragBuildingImage.setVisibility(View.INVISIBLE);

		searchView = (SearchView) findViewById(R.id.search);
		searchView.setAlpha(1);
		searchView.setBackgroundColor(Color.TRANSPARENT);

		// The SearchView's inner views have no public ids, so each one is looked up by its
		// platform name through getIdentifier.
		int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(id);

		textView.setTextColor(Color.BLACK);

		int teal = getResources().getColor(R.color.AlriRexCyanSolid);

		// Close button
		int viewId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView icon = (ImageView) searchView.findViewById(viewId);

		Drawable deleteDrawable = icon.getDrawable();
		if (deleteDrawable != null) {
			// mutate() gives this view its own drawable state, so the tint doesn't spread to other
			// views that use the same drawable.
			deleteDrawable.mutate().setColorFilter(teal, PorterDuff.Mode.SRC_IN);
		}

		viewId = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
		icon = (ImageView) searchView.findViewById(viewId);
		icon.setScaleX(1.4f);
		icon.setScaleY(1.4f);
		icon.setAlpha(1.0f);
		if (icon.getDrawable() != null) {
			icon.setAlpha(1.0f);
		}
		viewId = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
		icon = (ImageView) searchView.findViewById(viewId);
		Drawable searchDrawable = icon.getDrawable();
		if (searchDrawable != null) {
			searchDrawable.mutate().setColorFilter(teal, PorterDuff.Mode.SRC_IN);
		}

		viewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

		AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(viewId);
		// Clears TextView's private cursor drawable field by reflection. Any exception, such as
		// the field not existing on a platform release, is swallowed and the default cursor stays.
		try {
			Field mCursorDrawableRes;
			mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(searchTextView, 0); // This sets the cursor
		} catch (Exception e) {
		}

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				// Returning false lets the SearchView finish its own close handling after it has
				// been iconified.
				searchView.setIconified(true);

				return false;
			}
		});

		searchView.setOnSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		searchView.setOnQueryTextListener(new SearchQueryListener(this));

		View viewAsList = findViewById(R.id.view_as_list);
		// Switches to the venue explorer with the same intent extras and a slide animation, then
		// finishes this activity.
		viewAsList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(ActivityUtils.createVenueExplorerIntent(selfActivity, getIntent()));
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});

		// Must exist before onResume and onPause, because both reach cancelFloorplanTasks, which
		// iterates this list.
		pendingTasks = new ArrayList();

		// onResume builds a new client when needsReload is set.
		restClient = new RestClient(userInfo, this);

		loadingCircle = (RelativeLayout) findViewById(R.id.loadingCircle);
		loadingCircle.setVisibility(View.GONE);
		// Without a geocoder backend the user is told that search is unavailable, and geoCoder
		// stays null.
		if (!Geocoder.isPresent()) {
			Toast.makeText(this, getString(R.string.search_not_available), Toast.LENGTH_LONG).show();
		} else {
			geoCoder = new Geocoder(this);
		}
		this.awaitingInitialCamera = true;

	}

	@Override
	public void onDestroy() {

		// Exceptions during teardown are reported instead of thrown.
		try {
			Util.logDebug(TAG, " -lifecycle- WorldMapActivity.onDestroy");
			super.onDestroy();

		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	@Override
	protected void onRestart() {
		try {
			Util.logDebug(TAG, " -lifecycle- WorldMapActivity.onRestart");
			super.onRestart();
			// Registers both providers with a 0 ms and 0 m minimum, so every fix is delivered.
			// initialize registers only the network provider, and onPause removes both.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			resetState();
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	@Override
	public void onStop() {
		Util.logDebug(TAG, " -lifecycle- WorldMapActivity.onStop");
		super.onStop();
	}

	@Override
	public void onPause() {
		try {

			Util.logDebug(TAG, " -lifecycle- WorldMapActivity.onPause");
			super.onPause();
			// Stops any floor plan load when the activity leaves the foreground, which also
			// dismisses the wait dialog.
			cancelFloorplanTasks();
			locationManager.removeUpdates(locationListener);

			if (searchView != null) {
				// Hides the soft keyboard that the search field or the filter field may have
				// opened.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			}

			if (buildingFilterItem != null) {
				buildingFilterItem.collapseActionView();
				if (buildingFilterView != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(buildingFilterView.getWindowToken(), 0);
				}
			}

		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	@Override
	public void onResume() {
		Util.logDebug(TAG, " -lifecycle- WorldMapActivity.onResume");
		super.onResume();

		// Without Play services the map can't work, so every failure path ends in the venue
		// explorer.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		if (result != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
				// A recoverable error shows the platform's fix dialog; its result comes back to
				// onActivityResult under request code 1, and cancelling it opens the venue
				// explorer.
				Dialog rpDialog = GooglePlayServicesUtil.getErrorDialog(result, this, REQUEST_CODE_RECOVER_PLAY_SERVICES,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) {
								openVenueExplorer();
							}
						});
				rpDialog.show();
			} else {
				openVenueExplorer();
			}
		} else {
			// The map must exist before initialize, which centers the camera and fetches buildings
			// through googleMap.
			initMap();
			try {
				initialize();
				resetState();

				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

				for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
					Util.logDebug(TAG, "--state-- onResume: PREF : " + e.getKey() + ": " + e.getValue().toString());
				}
				// ACTION_DOWN on the add icon makes the drag image visible and ACTION_UP leaves it
				// showing, so it is hidden here when the user returns, for example from the
				// new-building screen.
				dragBuildingImage.setVisibility(View.INVISIBLE);
				if (needsReload) {
					needsReload = false;
					restClient = new RestClient(userInfo, this);
				}
			} catch (Exception ex) {
				if (AppFlags.debugEnabled) {
					ex.printStackTrace();
				}
				showErrorDialog("Error in opening world map view, please retry.");
			}
		}

	}

	private void initMap() {
		// Runs once per instance. getMap returns the map right away for the setup below, while
		// getMapAsync only leads to onMapReady, which just logs.
		if (googleMap == null) {
			MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
			googleMap = mapFragment.getMap();
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			UiSettings uis = googleMap.getUiSettings();
			uis.setMyLocationButtonEnabled(false);
			uis.setZoomControlsEnabled(false);
			uis.setCompassEnabled(false);
			// Camera changes drive all building fetches, and marker taps go to the marker
			// listener.
			googleMap.setOnCameraChangeListener(this);
			buildingMapListener = new BuildingMapListener(this, googleMap);

			googleMap.setOnMarkerClickListener(buildingMapListener);
		}
	}

	/**
	 * Replaces this activity with the venue explorer and slides the new screen in from the left.
	 */
	final void openVenueExplorer() {
		startActivity(ActivityUtils.createVenueExplorerIntent(this, getIntent()));
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Clears the current building selection and cancels pending floor plan fetches.
	 */
	private void resetState() {

		Util.logDebug(TAG, "reset called");
		// awaitingData is cleared and any floor plan load is cancelled before the selection is
		// dropped, so a late callback finds no current building.
		setAwaitingData(false);
		cancelFloorplanTasks();

		currentBuilding = null;
		currentLevel = null;
		selectedFloorplan = null;
	}

	/**
	 * Picks a start position in priority order: the last opened building, shown at zoom 14 without
	 * animation; otherwise nothing if the listener already has a live fix; otherwise the newer of
	 * the last known GPS and network fixes.
	 */
	private void setInitialLocation() {

		Location locGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location locNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		Util.logDebug(TAG, "setInitialLocation(): locGPS = " + locGPS + ", locNet = " + locNet + "mLastOpenedBuilding: "
				+ lastOpenedBuilding);
		if (lastOpenedBuilding != null && lastOpenedBuilding.getLocation() != null) {
			Util.logDebug("TESTI", "setInitialLocation(): mLastOpenedBuilding != null -> setting camera center to that building");
			setMapCenter(new LatLng(lastOpenedBuilding.getLocation().getLatitude(),
					lastOpenedBuilding.getLocation().getLongitude()), false, DEFAULT_ZOOM);
			return;
		} else if (locationListener.hasLocation) {
			Util.logDebug(TAG, "setInitialLocation(): location updated already receiced, not setting initial location");
			return;
		}
		// When only one provider has a cached fix, that fix is used; when neither has one, the
		// camera stays where it is.
		if (locGPS == null || locNet == null) {
			if (locGPS != null) {
				Util.logDebug(TAG, "locGPS != null, locGPS = " + locGPS.toString());
				lastLocation = new LatLng(locGPS.getLatitude(), locGPS.getLongitude());
				setMapCenter(lastLocation, true, DEFAULT_ZOOM);
			} else if (locNet != null) {
				Util.logDebug(TAG, "locNet != null, locNet = " + locNet.toString());
				lastLocation = new LatLng(locNet.getLatitude(), locNet.getLongitude());
				setMapCenter(lastLocation, true, DEFAULT_ZOOM);
			} else {
				Util.logDebug(TAG, "both null, not scrolling anywhere.");
			}

		} else {

			long gpsTime = locGPS.getTime();
			long netTime = locNet.getTime();

			Util.logDebug(TAG, "gpsTime = " + gpsTime + ", netTime = " + netTime);

			// Ties go to GPS. For example, gpsTime 5000 and netTime 8000 select the network fix,
			// while equal times keep the GPS fix.
			if (gpsTime >= netTime) {
				Util.logDebug(TAG, "gpsTime >= netTime");

			} else {
				Util.logDebug(TAG, "gpsTime < netTime");
				// locGPS is reused to hold whichever fix was chosen.
				locGPS = locNet;
			}

			lastLocation = new LatLng(locGPS.getLatitude(), locGPS.getLongitude());
			Util.logDebug(TAG, "setting location to: " + lastLocation);
			setMapCenter(lastLocation, true, DEFAULT_ZOOM);
		}
	}

	public void initialize() {
		// Runs on every successful onResume: it dismisses a leftover wait dialog, initializes
		// AppController once per process, and resets the selection.
		Util.logDebug(TAG, "initialize called");
		hideWaitDialog();

		if (!AppController.initialized) {
			AppController.initialize(this.getApplicationContext());
		}

		resetState();
		// The camera may still be animating toward the start position when fetchBuildings runs, so
		// fetchBuildings uses the old center. The awaitingInitialCamera check in onCameraChange
		// adds a second fetch once the camera arrives.
		setInitialLocation();

		fetchBuildings();

		Util.logDebug(TAG, "initialize(): requesting location updates");
		// Only network updates are requested here; onRestart also adds GPS.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			Util.logDebug(TAG, "onKeyDown():" + event.toString());
			Util.logDebug(TAG, "onKeyDown():  keyCode = " + keyCode);
			Util.logDebug(TAG, "onKeyDown():  KeyEvent.KEYCODE_VOLUME_DOWN =  " + KeyEvent.KEYCODE_VOLUME_DOWN);
			Util.logDebug(TAG, "onKeyDown():  KeyEvent.KEYCODE_VOLUME_UP =  " + KeyEvent.KEYCODE_VOLUME_UP);

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Util.logDebug(TAG, "onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: closing WorldMapActivity, returning true, --> starting LoginActivity");

				// Back returns to the login screen. CLEAR_TOP drops the activities above an
				// existing login activity, and NEW_TASK is needed because the start goes through
				// the application context.
				Intent i = new Intent(selfActivity.getApplicationContext(), LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				selfActivity.getApplicationContext().startActivity(i);

				Util.logDebug(TAG, "onKeyDown(): started LoginActivity, finish self.");

				selfActivity.finish();

			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

				Util.logDebug(TAG, "onKeyDown(): keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP");

				// The developer menu needs three volume presses within 2000 ms of the first one,
				// where the second press must differ from the first. For example, UP at 0 ms, DOWN
				// at 600 ms and any volume key at 1200 ms opens it, but only when
				// AppFlags.mockNetwork is set.
				long curTime = System.currentTimeMillis();

				long elapsed = curTime - devOptionKeyStartTime;

				Util.logDebug(TAG, "Volume-key click-sequence detection: elapsed = " + elapsed + ", mDevOptionKeyCnt = " + devOptionKeyCount
						+ ", mLastVolumeKey = " + lastVolumeKey);
				if (devOptionKeyCount == 0) {
					Util.logDebug(TAG, "Volume-key click-sequence detection: mDevOptionKeyCnt == 0");
					devOptionKeyStartTime = curTime;
					devOptionKeyCount++;
					lastVolumeKey = keyCode;
				} else if (elapsed < 2000 && devOptionKeyCount < 2) {
					Util.logDebug(TAG, "Volume-key click-sequence detection: curTime - mDevOptionKeySequenceStartTime  < 2000 && mDevOptionKeyCnt < 3");
					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && lastVolumeKey == KeyEvent.KEYCODE_VOLUME_UP) {

						Util.logDebug(TAG, "keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && mLastVolumeKey == KeyEvent.KEYCODE_VOLUME_UP");
						devOptionKeyCount++;
						lastVolumeKey = keyCode;
					} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && lastVolumeKey == KeyEvent.KEYCODE_VOLUME_DOWN) {
						Util.logDebug(TAG, "keyCode == KeyEvent.KEYCODE_VOLUME_UP && mLastVolumeKey == KeyEvent.KEYCODE_VOLUME_DOWN");
						devOptionKeyCount++;
						lastVolumeKey = keyCode;
					} else {
						Util.logDebug(TAG, "Volume-key click-sequence detection: cancel the sequence 1");
						devOptionKeyCount = 0;
						devOptionKeyStartTime = 0;
						lastVolumeKey = 0;
					}
				} else if (curTime - devOptionKeyStartTime < 2000 && devOptionKeyCount == 2) {
					Util.logDebug(TAG, "Volume-key click-sequence detection: DONE!");

					if (AppFlags.mockNetwork) {
						showDeveloperMenuDialog();
					}
					devOptionKeyCount = 0;
					devOptionKeyStartTime = 0;
					lastVolumeKey = 0;

				} else {
					Util.logDebug(TAG, "Volume-key click-sequence detection: cancel the sequence 2");

					devOptionKeyCount = 0;
					devOptionKeyStartTime = 0;
					lastVolumeKey = 0;
				}

			}
		} catch (Exception ex) {

			if (AppFlags.debugEnabled) {
				ex.printStackTrace();
			}
			Util.reportException(ex, getApplicationContext());
		}
		return true;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean retVal = true;
		try {
			Util.logDebug(TAG, "onKeyUp():" + event.toString());

			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				Util.logDebug(TAG, "onKeyUp(): keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP");
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				Util.logDebug(TAG, "onKeyUp(): keyCode == KeyEvent.KEYCODE_MENU: , returning false");

				retVal = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Util.reportException(ex, getApplicationContext());
		}
		return retVal;
	}

	public void showErrorDialog(String message) {
		// The dialog layout from Util.showSimpleDialog has a close_button, which simply dismisses
		// it.
		final Dialog errorDialog = Util.showSimpleDialog(this, null, message,
				getResources().getString(R.string.dialog_answer_ok), false);
		Button b = (Button) errorDialog.findViewById(R.id.close_button);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});
		errorDialog.show();
	}

	public synchronized void showDeveloperMenuDialog() {
		try {
			Util.logDebug(TAG, "showDeveloperMenuDialog() called.");
			// The order of these labels matches the item indexes 0 to 5 that the click handler
			// below checks.
			CharSequence[] items = new CharSequence[] { "Settings", "Dump DB", "Delete DB", "Show sensors", "Show platform", "Check raw mgn sensor" };

			Util.logDebug(TAG, "showDeveloperMenuDialog() created menu item array.");

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			Util.logDebug(TAG, "showDeveloperMenuDialog() calling builder.setTitle.");

			builder.setTitle("Extra menu");

			builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, final int item) {
					try {
						Util.logDebug(TAG, "showDeveloperMenuDialog() OnClickListener.onClick, calling dismiss");

						dialog.dismiss();

						// The chosen action is posted 10 ms later, so it runs after the menu's
						// dismissal has been handled.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									if (item == 0) {
										Intent intent = new Intent(getApplicationContext(), DeveloperSettings.class);
										startActivity(intent);
									} else if (item == 1) {
										Intent intent = new Intent(getApplicationContext(), DebugDb.class);
										startActivity(intent);
									} else if (item == 2) {
										confirmDeleteDb();

									} else if (item == 3) {
										Intent intent = new Intent(getApplicationContext(), SensorsActivity.class);
										intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
										startActivity(intent);

									} else if (item == 4) {
										Intent intent = new Intent(getApplicationContext(), PlatformInfoActivity.class);
										intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
										startActivity(intent);

									} else if (item == 5) {
										Intent intent = new Intent(getApplicationContext(), DebugMgnRawCallbacksActivity.class);
										intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
										startActivity(intent);

									}
								} catch (Exception e) {
									Util.reportException(e, getApplicationContext());

								}
							}
						}, 10);

					} catch (Exception ex) {
						Util.reportException(ex, getApplicationContext());
					}

				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					Util.logDebug(TAG, "showDeveloperMenuDialog(), cancel done -> dialog modal false");
					dialog.dismiss();

				}
			});
			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			alert.setCancelable(false);
			Util.logDebug(TAG, "showDeveloperMenuDialog() calling alert.show().");
			alert.show();
			Util.logDebug(TAG, "showDeveloperMenuDialog() returning.");
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	public void showMessage(final String message) {

		// Only one message dialog is kept: any earlier one is cancelled before the new one is
		// built.
		if (messageDialog != null) {
			messageDialog.cancel();
		}

		// The dialog is built on the UI thread, so this method can also be called from request
		// callbacks.
		runOnUiThread(new Runnable() {
			public void run() {
				messageDialog = Util.showSimpleDialog(selfActivity, null, message,
						getResources().getString(R.string.dialog_answer_ok), false);
				messageDialog.show();
			}
		});
	}

	/*
	 * Asks for confirmation before deleting all local database contents.
	 */
	final void confirmDeleteDb() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Delete all local db contents?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// A null selection with null arguments addresses every row under
						// BuildingsProvider.CONTENT_URI.
						getContentResolver().delete(BuildingsProvider.CONTENT_URI, null, null);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try {

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.options_menu, menu);
			// The building filter exists only with mockNetwork. Otherwise onPrepareOptionsMenu hides
			// the item.
			if (AppFlags.mockNetwork) {
				buildingFilterItem = menu.findItem(R.id.buildingfilter);
				buildingFilterItem.setVisible(true);

				buildingFilterView = (SearchView) buildingFilterItem.getActionView();
				Util.logDebug(TAG, "onCreateOptionsMenu(): mBuildingFilter = " + buildingFilterView);

				buildingFilterListener = new BuildingFilterListener(this);
				buildingFilterView.setOnQueryTextListener(buildingFilterListener);

			}
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		int itemCnt = menu.size();
		for (int i = 0; i < itemCnt; ++i) {
			Util.logDebug(TAG, "onPrepareOptionsMenu(): menu item " + menu.getItem(i));
		}
		// Runs before each display of the menu, so the filter item is disabled and hidden every
		// time.
		if (!AppFlags.mockNetwork) {
			Util.logDebug(TAG, "onPrepareOptionsMenu(): removing item");
			MenuItem mi = menu.findItem(R.id.buildingfilter);
			mi.setEnabled(false);
			mi.setVisible(false);
			mi.setTitle("");
			Util.logDebug(TAG, "onPrepareOptionsMenu(): removed item : " + mi);
		}
		return true;

	}

	/**
	 * Blocking geocoder lookup that asks for at most 10 matches and uses the first. The result
	 * keeps latitude in x and longitude in y; it is null, with a toast, when nothing matches or
	 * the lookup throws IOException. It needs a non-null geoCoder.
	 */
	final Coordinate searchLocationByName(final String name) {

		try {
			Util.logDebug(TAG, "calling mGeoCoder.getFromLocationName(name, MAX_RESULT)");
			List<Address> addressList = geoCoder.getFromLocationName(name, 10);
			if (addressList != null && !addressList.isEmpty()) {
				double lat = addressList.get(0).getLatitude();
				double lng = addressList.get(0).getLongitude();

				Util.logDebug(TAG, " searchFromLocationName: got lat = " + lat + ", lon = " + lng);

				Coordinate coord = new Coordinate();
				coord.x = lat;
				coord.y = lng;

				return coord;

			} else {
				Toast.makeText(this, "No search matches were found.", Toast.LENGTH_LONG).show();
			}
		} catch (IOException ex) {
			if (AppFlags.debugEnabled) {
				ex.printStackTrace();
			}
			Toast.makeText(this, getString(R.string.search_not_available), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Returns the buildings that lie within the visible radius around the map center.
	 */
	public synchronized List filterVisibleBuildings(List buildings) {

		List visibleBuildings = new ArrayList();
		// Location.distanceBetween writes the distance in meters into index 0 of this array, so
		// one array serves every building.
		float res[] = { -1 };

		LatLng center = getMapCenter();
		// The radius is the full southwest-to-northeast diagonal of the view. For a 2000 m
		// diagonal, buildings up to 2000 m from the center are kept, even though the corners are
		// only about 1000 m away.
		float radius = getVisibleRadius();

		for (Building b : (List<Building>) buildings) {

			// Each building must have a location, because it is read without a null check.
			Location.distanceBetween(center.latitude, center.longitude, b.getLocation().getLatitude(),
					b.getLocation().getLongitude(), res);
			if (res[0] < radius) {
				visibleBuildings.add(b);
			}
		}
		return visibleBuildings;
	}

	public synchronized void updateBuildingList(List buildings) {
		try {
			// Unshifted positions of the buildings placed so far in this pass; each new building
			// is compared against them.
			List buildingCoordList = new ArrayList();
			Util.logDebug(TAG, "WorldMapActivity.updateBuildingList() called: buildings.size = " + buildings.size());

			List visible = filterVisibleBuildings(buildings);

			Util.logDebug(TAG, "WorldMapActivity.updateBuildingList() called: Visible buildings list2.size = " + visible.size());
			this.visibleBuildings = visible;
			// Markers are rebuilt from scratch on each update, so buildings that left the radius
			// lose their markers.
			buildingMapListener.clearMarkers();

			for (Building b : (List<Building>) visible) {

				double[] buildingCoord = new double[] { b.getLocation().getLatitude(), b.getLocation().getLongitude() };

				float nearestDistance = distanceToNearestBuilding(buildingCoord[0], buildingCoord[1], buildingCoordList);
				buildingCoordList.add(buildingCoord);
				double latOffset = 0.0;
				// A building within 5 m of one already placed gets its marker moved 0.001 degrees
				// of latitude north, about 111 m, so both markers can be tapped. The comparison
				// always uses the unshifted coordinates.
				if (nearestDistance <= 5) {
					Util.logDebug(TAG, "updateBuildingList: overlapping building found --> adding to latitude");
					latOffset = 0.001;
				}

				// shifted position of an overlapping building, where its marker goes
				LatLng position = new LatLng(latOffset + b.getLocation().getLatitude(), b.getLocation().getLongitude());

				buildingMapListener.addMarker(b, position);
			}

			// An empty result triggers another fetch, at most twice after fetchBuildings has reset
			// fetchAttempts. The counter is increased inside the posted runnable, which runs on
			// the UI thread because updates can arrive from request callbacks.
			if (visible.size() == 0 && fetchAttempts < maxFetchAttempts) {
				runOnUiThread(new Runnable() {
					public void run() {
						fetchAttempts++;
						fetchVisibleBuildings(true);
					}
				});
			}
			Util.logDebug(TAG, "End of WorldMapActivity.updateList()buildings.size = " + visible.size());
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	/**
	 * Returns the distance in meters from the given point to the nearest coordinate pair in the
	 * list, or Float.MAX_VALUE if the list is empty.
	 */
	private float distanceToNearestBuilding(double lat, double lon, List buildingCoordList) {
		float res[] = { -1 };
		float dist = Float.MAX_VALUE;

		// Keeps the smallest distance seen; with an empty list the loop never runs and
		// Float.MAX_VALUE is returned, so the first building is never shifted.
		for (double[] coord : (List<double[]>) buildingCoordList) {
			Location.distanceBetween(lat, lon, coord[0], coord[1], res);
			dist = res[0] < dist ? res[0] : dist;
		}
		return dist;
	}

	/**
	 * Opens the positioning view for the selected floor plan.
	 */
	public void showSelectedFloorplan() {
		try {
			// The spinner shown here is removed by showMapView just before it starts the
			// positioning activity.
			showWaitDialog(null, false);

			Util.logDebug(TAG, "getFloorPlanImage, mSelectedGraphics = " + selectedFloorplan);
			showMapView(selectedFloorplan);
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());

		}
	}

	/**
	 * Shows a modal progress dialog; without a message the spinner layout is used.
	 */
	public synchronized void showWaitDialog(String message, boolean cancellable) {
		try {
			// Each call replaces the waitDialog reference. With a null message the default layout
			// is swapped for the spinner layout, and an outside touch can't dismiss it.
			waitDialog = ProgressDialog.show(this, null, message, true, cancellable);

			if (message == null) {
				waitDialog.setCanceledOnTouchOutside(false);
				waitDialog.setContentView(R.layout.ida_spinner_dialog);
			}
			waitDialog.show();
		} catch (Exception e) {
			Util.reportException(e, getApplicationContext());
		}
	}

	/**
	 * Removes the previously added modal dialog, if it exists.
	 */
	public synchronized void hideWaitDialog() {
		try {

			Util.logDebug(TAG, "hideWaitDialog() called.");
			if (waitDialog != null) {
				// The reference is cleared, so a second call does nothing.
				waitDialog.cancel();

				Util.logDebug(TAG, "hideWaitDialog() progressDialog cancelled.");
				waitDialog = null;
			}
		} catch (Exception e) {
			Util.reportException(e, getApplicationContext());
		}
	}

	public synchronized void showMapView(final Floor floorplan) {

		try {

			// The building is remembered so that setInitialLocation centers the map on it on
			// return.
			if (currentBuilding != null) {
				this.lastOpenedBuilding = currentBuilding;
			}

			locationManager.removeUpdates(locationListener);

			Util.logDebug(TAG, " showMapView(): starting MapScreen activity");

			final Intent intent = new Intent(this, PositioningActivity.class);

			// The intent takes currentBuilding, currentLevel and the selectedFloorplan field. The
			// floorplan parameter is used only for the analytics id.
			intent.putExtra("com.alrirex.mapcreator.main.currentBuilding", currentBuilding);
			intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan", selectedFloorplan);
			intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel", currentLevel);
			intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
			hideWaitDialog();
			startActivity(intent);
			setAwaitingData(false);
			reportAnalytics(floorplan.getId());
		} catch (final Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	/**
	 * Records the opened floor plan id together with device identifiers.
	 */
	private void reportAnalytics(String floorplanId) {
		try {
			// Logs the floor plan id, the device model id and an id derived from the API key and
			// device id. Any exception, such as a missing deviceModel, is swallowed so the
			// positioning screen still opens.
			Util.logInfo("GraphicsId", floorplanId);

			String deviceModel = userInfo.deviceModel.getId();
			Util.logInfo("DeviceModelId", deviceModel);

			String UID = Util.createIdaUid(userInfo.apiKey, userInfo.deviceId);

			Util.logInfo("IDAUUID", UID);
		} catch (Exception ex) {
			if (AppFlags.debugEnabled) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public void onCameraChange(CameraPosition position) {
		Util.logDebug(TAG, "onCameraChange: " + position + ", " + lastLocation);
		float currentZoom = position.zoom;
		double centerLat = position.target.latitude;
		double centerLng = position.target.longitude;
		// Zooming out clears the fetch reference point and refetches, and zooming in does nothing.
		// Because the zoom is compared with the previous event, a camera move that doesn't change
		// the zoom takes neither branch.
		if (currentZoom < lastZoom)
			this.onZoomOut();
		else if (currentZoom > lastZoom)
			this.onZoomIn();
		// Any change in the target, compared exactly, counts as a pan. A zoom-out that also moves
		// the center therefore runs both onZoomOut and onPan.
		if (lastCameraCenter != null && (lastCameraCenter.latitude != centerLat || lastCameraCenter.longitude != centerLng)) {
			this.onPan();
		}
		lastCameraCenter = position.target;
		lastZoom = currentZoom;

		// The 0.00001 tolerance is passed to Util.isNear. This check only matters until the first
		// match, after which awaitingInitialCamera stays false.
		if (awaitingInitialCamera && Util.isNear(position.target, lastLocation, 0.00001)) {
			Util.logDebug(TAG, "camera changed to last received location, updating visible buildings");
			this.awaitingInitialCamera = false;
			fetchVisibleBuildings(true);
		}

	}

	@Override
	public void onMapReady(GoogleMap map) {
		Util.logDebug(TAG, "onMapReady, center: " + googleMap.getCameraPosition().target);

	}

	public synchronized void onPan() {
		try {

			Util.logDebug(TAG, "WorldMapActivity.onPan() called, fetching buildings");

			LatLng center = getMapCenter();

			// Fetches only once the center is more than 500 m from the last fetch point. For
			// example, a 300 m pan is ignored, but a second 300 m pan in the same direction (600 m
			// in total) fetches and moves the reference point.
			if (lastBuildingsQueryCenter != null) {

				double lat1 = center.latitude;
				double lon1 = center.longitude;
				double lat2 = lastBuildingsQueryCenter.latitude;
				double lon2 = lastBuildingsQueryCenter.longitude;

				float res[] = { 0 };

				Location.distanceBetween(lat1, lon1, lat2, lon2, res);
				Util.logDebug(TAG, "onPan(): distance from last map center = " + res[0] + " meters, lat1 = " + lat1 + ", lon1 = " + lon1
						+ ", lat2 = " + lat2 + ", lon2 = " + lon2);
				if (res[0] > 500) {

					Util.logDebug(TAG, "onPan(): distance from last map center = " + res[0] + " initiating buildings request");

					fetchBuildings();
					// The reference point moves only with a fetch, so the 500 m is measured from
					// where buildings were last requested.
					lastBuildingsQueryCenter = center;

				} else {
					Util.logDebug(TAG, "onPan(): distance from last map center = " + res[0] + " *NOT* initiating buildings request");

				}

			} else {
				// After onZoomOut, or before the first fetch, there is no reference point, so the
				// next pan always fetches.
				Util.logDebug(TAG, "onPan(): mLastBuildingsQueryMapCenter == null, initiating buildings-request");

				fetchBuildings();
				lastBuildingsQueryCenter = center;
			}
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	public void fetchBuildings() {
		try {
			// Resetting the attempt counter gives updateBuildingList a fresh allowance of two
			// empty-result retries.
			fetchAttempts = 0;

			Util.logDebug(TAG, "WorldMapActivity.initiateGetBuildinsRequest() called, fetching buildings");

			fetchVisibleBuildings(true);
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	private void onZoomIn() {

	}

	private void onZoomOut() {
		// Clearing the reference point makes the next pan fetch no matter how far it goes.
		lastBuildingsQueryCenter = null;
		try {
			fetchVisibleBuildings(true);
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
		}
	}

	public float getVisibleRadius() {
		// If the bounds can't be read, the 1 m fallback keeps almost no building in
		// updateBuildingList.
		float radius = 1; // visible radius in meters.
		try {
			LatLngBounds bounds = getVisibleBounds();

			double lat1 = bounds.southwest.latitude;
			double lon1 = bounds.southwest.longitude;
			double lat2 = bounds.northeast.latitude;
			double lon2 = bounds.northeast.longitude;

			float res[] = { 0 };

			// The southwest-to-northeast distance is used as the radius, so at a wider zoom the
			// radius grows with the screen diagonal.
			Location.distanceBetween(lat1, lon1, lat2, lon2, res);
			radius = res[0];
		} catch (Exception ex) {
			Util.reportException(ex, getApplicationContext());
			radius = 1;
		}
		return radius;
	}

	public void showToastMessage(final String msg, final int duration) {
		Util.logDebug(TAG, "showToastMessage called");
		Toast.makeText(this, msg, duration).show();
		Util.logDebug(TAG, "showToastMessage done");
	}

	public void showInProgressDialog(final String message) {
		// Only one in-progress dialog exists at a time; an earlier one is closed before the new
		// one is built.
		if (inProgressDialog != null) {
			hideInProgressDialog();
		}
		inProgressDialog = new ProgressDialog(this);
		inProgressDialog.setCancelable(false);
		inProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		inProgressDialog.setMessage(message);
		inProgressDialog.setCanceledOnTouchOutside(false);
		inProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back is consumed, so only hideInProgressDialog can close this dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Util.logDebug(TAG, " showInProgressDialog : onKey, KeyEvent.KEYCODE_BACK ");
					return true;
				}
				return false;
			}
		});
		Util.logDebug(TAG, " showInProgressDialog : calling this.inProgressDialog.show()");
		inProgressDialog.show();
	}

	public void hideInProgressDialog() {
		if (inProgressDialog != null) {
			inProgressDialog.cancel();
			inProgressDialog = null;
		}
	}

	public void updateInProgressMessage(final String message) {
		// Needs a dialog opened by showInProgressDialog, because the reference is used without a
		// null check.
		inProgressDialog.setMessage(message);
	}

	public void setAwaitingData(boolean awaitingData) {

		this.awaitingData = awaitingData;
	}

	/**
	 * Filled in onCreate from the display size and used for the right and bottom drag edges.
	 */
	private int screenHeight = 0;
	private int screenWidth = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		boolean retVal = true;

		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		Util.logDebug(TAG, "dispatchTouchEvent(): x = " + x + ", y = " + y);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (Util.isPointInView(addBuildingImage, x, y)) {
				Util.logDebug(TAG, "dispatchTouchEvent(): touch down inside addBuildingImage -> draggingNewBuilding = true");
				this.draggingNewBuilding = true;
				addBuildingImage.setAlpha(0.5f);

				// The drag image sits up and to the left of the finger so the finger doesn't hide
				// it. For a 80 x 100 image and a touch at (500, 800), the image goes to (400,
				// 650).
				dragBuildingImage.setX(x - (1.25f * dragBuildingImage.getWidth()));
				dragBuildingImage.setY(y - (1.5f * dragBuildingImage.getHeight()));
				dragBuildingImage.setVisibility(View.VISIBLE);
				startDragTimer();
				retVal = true;
			} else {
				super.dispatchTouchEvent(event);
				retVal = false;
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if (!draggingNewBuilding) {
				super.dispatchTouchEvent(event);
				retVal = false;
			} else {
				dragBuildingImage.setX(x - (1.25f * dragBuildingImage.getWidth()));
				dragBuildingImage.setY(y - (1.5f * dragBuildingImage.getHeight()));

				// Near an edge the offset asks for a 400 px scroll toward that edge. For example,
				// on a 1080 px wide screen, x above 1005 gives +400, and x below 75 gives -400.
				if (x < edgeMarginPx) {
					this.dragOffsetX = -edgeScrollStep;
				} else if (x > (screenWidth - edgeMarginPx)) {
					dragOffsetX = edgeScrollStep;
				} else {
					dragOffsetX = 0;
				}

				if (y < edgeMarginPx) {
					dragOffsetY = -edgeScrollStep;
				} else if (y > (screenHeight - edgeMarginPx)) {
					dragOffsetY = edgeScrollStep;
				} else {
					dragOffsetY = 0;
				}

				retVal = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (!draggingNewBuilding) {
				super.dispatchTouchEvent(event);
				retVal = false;
			} else {
				// The drop point is the bottom center of the drag image. With the example above
				// that is (440, 750), which is the spot the image appears to mark on the map.
				startAddBuilding((int) (dragBuildingImage.getX() + (dragBuildingImage.getWidth() * 0.5f)),
						(int) (dragBuildingImage.getY() + dragBuildingImage.getHeight()));
				addBuildingImage.setAlpha(1.0f);
				draggingNewBuilding = false;
				retVal = true;
			}
			break;
		}
		default:
			super.dispatchTouchEvent(event);
			retVal = false;
			break;
		}

		return retVal;
	}

	public void startAddBuilding(int x, int y) {

		Util.logDebug(TAG, "startAddBuilding()");

		// Raw screen pixels are turned into a map position here. This matches the map only while
		// the map view starts at the screen origin, as the manifest's full-screen theme keeps it.
		LatLng latLon = googleMap.getProjection().fromScreenLocation(new Point(x, y));

		// This local geocoder shadows the field and is created even when Geocoder.isPresent() is
		// false; an IOException only leaves addressString null.
		Geocoder geoCoder = new Geocoder(this);
		String addressString = null;
		try {
			List<Address> addresses = geoCoder.getFromLocation(latLon.latitude, latLon.longitude, 1);

			if (addresses != null && addresses.size() > 0) {

				Util.logDebug(TAG, "startAddBuilding(): addresses.size() = " + addresses.size());

				Address address = addresses.get(0);

				String ad0 = address.getAddressLine(0);
				String ad1 = address.getAddressLine(1);
				String ad2 = address.getAddressLine(2);

				// Up to three address lines are joined with ", ": lines "A" and "B" give "A, B".
				// When there is no first line the address stays null.
				if (ad0 != null) {
					addressString = ad0;
					if (ad1 != null) {
						addressString += ", " + ad1;
					}
					if (ad2 != null) {
						addressString += ", " + ad2;
					}

					Util.logDebug(TAG, "startAddBuilding(): Address = " + addressString);
				}

			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		Intent intent = new Intent(selfActivity, NewBuildingActivity.class);

		intent.putExtra("com.alrirex.mapcreator.main.address", addressString);
		intent.putExtra("com.alrirex.mapcreator.main.latitude", latLon.latitude);
		intent.putExtra("com.alrirex.mapcreator.main.longitude", latLon.longitude);
		intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);

		// The result comes back to onActivityResult under REQUEST_CODE_ADD_BUILDING.
		selfActivity.startActivityForResult(intent, REQUEST_CODE_ADD_BUILDING);
		Util.logDebug(TAG, "startAddBuilding(): started AddBuildingActivity, finish self.");

	}

	public void openBuilding(Building building, boolean isNew, boolean isCreator, boolean openingInEditMode) {
		// Null buildings and buildings whose isUsable() is false are ignored, so callers can pass
		// any building.
		if (building == null || !building.isUsable()) {
			Util.logDebug(TAG, "openBuilding(), returning because building is either null or public and not created by user");
			return;
		}

		this.lastOpenedBuilding = building;
		Util.logDebug(TAG, "openBuilding(), starting BuildingInformationActivity");

		Intent intent = new Intent(selfActivity, BuildingInformationActivity.class);
		intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
		intent.putExtra("com.alrirex.mapcreator.main.currentBuilding", building);
		intent.putExtra("com.alrirex.mapcreator.main.buildingIsNew", isNew);
		// The floor plan list goes along only when an existing building is opened by its creator,
		// which is the open-as-building path of the floor plan dialog.
		if (!isNew && isCreator) {
			intent.putExtra("com.alrirex.mapcreator.main.floorplans", (Serializable) floorplans);
		}
		intent.putExtra("com.alrirex.mapcreator.main.openInEditMode", openingInEditMode);

		selfActivity.startActivity(intent);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Util.logDebug(TAG, "onActivityResult(), requestCode = " + requestCode + ", resultCode = " + resultCode);

		switch (requestCode) {
		case REQUEST_CODE_RECOVER_PLAY_SERVICES:
			// Records whether Play services recovery failed and, if it did, leaves for the venue
			// explorer.
			if (resultCode != Activity.RESULT_OK) {
				ActivityUtils.setTroubleWithPlayServices(this, true);
				openVenueExplorer();
			} else {
				ActivityUtils.setTroubleWithPlayServices(this, false);
			}
			break;
		case REQUEST_CODE_ADD_BUILDING:
			if (resultCode == Activity.RESULT_OK && data != null) {

				Building building = (Building) data.getSerializableExtra("com.alrirex.mapcreator.main.building");

				if (building != null) {
					Util.logDebug(TAG, "onActivityResult(), resultCode = RESULT_OK & building != null -> starting BuildingInformationActivity");
					// A building created on the new-building screen opens at once in edit mode,
					// marked as new and not as the creator's.
					openBuilding(building, true, false, true);
				}
			}
			break;

		default:
			break;
		}
	}

	public void fetchAllFloorplans() {
		// Needs currentBuilding to be set; the level list and then the floor plans are requested
		// for it.
		Util.logDebug(TAG, "fetchAllFloorplansForCurrentBuilding() called");
		floorplansCancelled = false;
		// clear() only forgets earlier task references; cancelFloorplanTasks is what cancels
		// tasks.
		pendingTasks.clear();
		loadingFloorplans = true;
		showWaitDialog(null, true);
		// The wait dialog can be cancelled here, and cancelling it stops the whole floor plan
		// load.
		waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancelFloorplanTasks();
			}
		});

		levelIndex = 0;

		// Either of these lists can be null here, for example after a dialog dismiss set
		// floorplans to null, so each is created or emptied before the new load.
		if (floorplans == null) {
			floorplans = new ArrayList();
		} else {
			floorplans.clear();
		}

		if (levels == null) {
			levels = new ArrayList();
		} else {
			levels.clear();
		}

		// getLevels fills levels and reports to FloorplansCallback; the task is kept so it can be
		// cancelled.
		HttpRequestTask task = restClient.getLevels(currentBuilding, levels, new FloorplansCallback(this));

		pendingTasks.add(task);
	}

	public void fetchNextFloorplan() {

		// Once every level has been requested, the list dialog is opened on the UI thread, unless
		// the load was cancelled in the meantime.
		if (levelIndex >= levelCount) {
			if (loadingFloorplans) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showFloorplanListDialog();
					}
				});
			}
			return;
		}

		// levelIndex is only read here. Each level's floor plans go into their own new list, which
		// is handed to NextLevelCallback together with that level.
		final Level level = (Level) levels.get(levelIndex);
		final ArrayList floorplans = new ArrayList();

		HttpRequestTask task = restClient.getFloorplans(level, floorplans, new NextLevelCallback(this, floorplans, level));
		pendingTasks.add(task);
	}

	final void cancelFloorplanTasks() {
		Util.logDebug(TAG, "cancelFloorplansFetchTasks() called. loadingFloorplans = false");
		// Clears the loading flag and cancels every pending request. The wait dialog is dismissed,
		// but its reference stays set until hideWaitDialog clears it.
		loadingFloorplans = false;
		floorplansCancelled = true;

		if (!pendingTasks.isEmpty()) {
			for (HttpRequestTask task : (ArrayList<HttpRequestTask>) pendingTasks) {
				task.cancel();
			}
			pendingTasks.clear();
		}
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	final void showFloorplanListDialog() {
		// A load cancelled by the user or by onPause clears loadingFloorplans, so no list opens
		// afterwards.
		if (!loadingFloorplans) {
			return;
		}

		// Floor plans are listed by ascending level number, then name.
		Collections.sort(floorplans, new WorldMapFloorplanComparator(this));

		final FloorplanListAdapter fpAdapter = new FloorplanListAdapter(this, getApplicationContext(), R.layout.worldmap_floorplanlist_dialog_item,
				floorplans);

		floorplanListDialog = new Dialog(selfActivity);

		floorplanListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		floorplanListDialog.getWindow().setBackgroundDrawable(d);

		floorplanListDialog.setContentView(R.layout.worldmap_floorplanlist_dialog);
		Button openAsBuilding = (Button) floorplanListDialog.findViewById(R.id.button_openbuilding);

		// An empty list gets a different title background so the dialog still looks complete.
		if (floorplans.size() < 1) {
			TextView title = (TextView) floorplanListDialog.findViewById(R.id.title);
			Drawable background = getResources().getDrawable(R.drawable.listview_title_empty_bg);
			title.setBackgroundDrawable(background);
		}

		// "Open as building" appears only for a building whose isUsable() is true. openBuilding
		// returns early for any other building.
		if (currentBuilding.isUsable()) {
			openAsBuilding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list goes to the building screen, then is dropped. fetchAllFloorplans
					// creates a new one when floorplans is null.
					floorplanListDialog.dismiss();
					openBuilding(currentBuilding, false, true, false);
					floorplans = null;
				}
			});
		} else {
			openAsBuilding.setVisibility(View.GONE);
			openAsBuilding.setEnabled(false);
		}

		ListView lv = (ListView) floorplanListDialog.findViewById(R.id.floorplan_list);
		TextView title = (TextView) floorplanListDialog.findViewById(R.id.title);
		title.setText(currentBuilding.getName());

		RelativeLayout transparentLayout = (RelativeLayout) floorplanListDialog.findViewById(R.id.dialog_transparent_layout);
		// A tap on the transparent area around the content closes the dialog and drops the floor
		// plan list.
		transparentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				floorplans = null;
				floorplanListDialog.dismiss();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int id, long itemId) {
				// The id parameter is the list position, and it is used as the adapter index.
				pendingDialog = Util.showSimpleDialog(selfActivity, null, "Please wait...", "Ok", false);
				pendingDialog.show();
				selectedFloorplan = (Floor) fpAdapter.getItem(id);
				currentLevel = selectedFloorplan.getLevel();

				Handler handler = new Handler();
				// The selection is made right away, and the dialogs close and the positioning
				// screen opens 370 ms later.
				handler.postDelayed(new Runnable() {
					public void run() {
						floorplanListDialog.dismiss();
						pendingDialog.dismiss();
						showSelectedFloorplan();
					}
				}, 370);

			}
		});
		lv.setAdapter(fpAdapter);

		floorplanListDialog.setCanceledOnTouchOutside(true);
		floorplanListDialog.setCancelable(true);
		floorplanListDialog.show();

		// The list marks the end of the load: clearing loadingFloorplans and the tasks means later
		// callbacks can't open a second list.
		cancelFloorplanTasks();
	}

	/**
	 * Requests one page of buildings from token on. FetchBuildingsCallback appends it to
	 * incomingBuildings; BuildingsFetchCallback asks for the next page while the server reports
	 * more, then hands the whole list to updateBuildingList.
	 */
	final void fetchBuildingsAt(final double latitude, final double longitude, final float radius, final long token, final List incomingBuildings) {
		// ItemRange is filled in by the request and read by the callback together with the
		// accumulating list; the token gives the paging start, 0 for the first page.
		ItemRange range = new ItemRange();
		restClient.fetchBuildings(latitude, longitude, radius, token, range, incomingBuildings,
				new BuildingsFetchCallback(this, incomingBuildings, range, latitude, longitude, radius));
	}

	public void fetchVisibleBuildings(final boolean resetOffset) {
		Util.logDebug(TAG, "fetchVisibleBuildings() called. fetchingBuildings = " + fetchingBuildings);

		if (resetOffset) {
			pageOffset = 0;
		}

		// The flag is set here and only logged in fetchVisibleBuildings.
		fetchingBuildings = true;

		LatLng center = getMapCenter();
		double latitude = center.latitude;
		double longitude = center.longitude;

		// The area requested is the same center and diagonal radius that filterVisibleBuildings
		// applies later.
		float radius = getVisibleRadius();
		Util.logDebug(TAG, "fetchVisibleBuildings() sending fetch request. latitude = " + latitude + ", longitude = " + longitude + ", radius = " + radius);

		loadingCircle.setVisibility(View.VISIBLE);

		// Each call starts a new result list from the first page, so a new fetch never mixes with
		// an earlier one.
		fetchBuildingsAt(latitude, longitude, radius, 0, new ArrayList());
	}

	/**
	 * Schedules a task every 16 ms while a new building is being dragged.
	 */
	private void startDragTimer() {
		// The offsets start at zero, so the map doesn't scroll until the finger enters an edge
		// band.
		dragOffsetX = 0;
		dragOffsetY = 0;

		lastFrameNanos = System.nanoTime();
		// Any earlier drag timer is cancelled first, so only one scroll task runs at a time.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();

		// Handler() binds to the looper of the calling thread, which is the UI thread because
		// dispatchTouchEvent calls this; the task runs on the Timer's own thread and gets the
		// handler.
		final Handler h = new Handler();

		CameraScrollTimerTask timerTask = new CameraScrollTimerTask(this, h);
		// The first run starts at once and the task repeats every 16 ms, about 60 runs per second.
		timer.schedule(timerTask, 0, 16);

	}
}
