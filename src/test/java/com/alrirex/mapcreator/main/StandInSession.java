/*
 * Each test gets a fresh server from the standIn rule. JUnit runs the rule's before() ahead of
 * @Before methods, so pointAppAtServer can already store the server's url() under
 * "backend_address", and every screen the test opens sends its requests there. The helpers then
 * build on one another: logIn leads into logInToWorldMap, tapBuilding uses the world map it
 * returns, and openBuilding goes on from tapBuilding. Each step waits with await for the
 * asynchronous work of the one before.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInClient;

/**
 * The stand-in server for a test, the app's preferences pointed at it, and the way in from the
 * launcher: the login screen, the world map and its buildings.
 */
public abstract class StandInSession {
	protected static final String PASSWORD = StandInClient.PASSWORD;
	/**
	 * The GPS fix that here() reports and the point the world map starts at. Tests place their
	 * venues at small offsets from it.
	 */
	protected static final double LAT = 60.1699, LON = 24.9384;

	@Rule
	public final StandInClient standIn = new StandInClient();

	@Before
	public void pointAppAtServer() {
		// commit() writes the address synchronously, so no activity built afterwards can read an
		// older value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("backend_address", standIn.url()).commit();
	}

	/**
	 * Runs the main looper until the value is there (non-null, not false), for up to 30 s. The app's
	 * requests answer on AsyncTask threads and change the screens' lists and flags there before
	 * they post the redraw, so the looper runs, and the value counts, only while none is running.
	 */
	public static <T> T await(Callable<T> value) throws Exception {
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The value is polled every 20 ms until the 30 s deadline.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			if (requests.getActiveCount() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				T v = value.call();
				// The active count is checked a second time, so a request that started during
				// idle() or call() makes this value not count yet.
				if (v != null && !Boolean.FALSE.equals(v) && requests.getActiveCount() == 0) {
					return v;
				}
			}
		}
		// fail throws an AssertionError, so the null below is never returned.
		fail("timed out");
		return null;
	}

	/** The text of the latest dialog's message. */
	static String message() {
		// This reads the dialog ShadowDialog saw last, which must have a view with id message.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** The text of the dialog's title, or null where it has none. */
	static String title(Dialog d) {
		TextView title = d.findViewById(R.id.title);
		return title == null ? null : title.getText().toString();
	}

	/** Logs in on the launcher screen as the (signed-up) user; the intent it hands over with. */
	protected static Intent logIn(String user) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameField.setText(user);
		login.passwordField.setText(PASSWORD);
		login.loginButton.performClick();
		// The login answer arrives asynchronously. Only then has the login screen started its next
		// activity, whose intent is returned.
		return await(() -> shadowOf(login).getNextStartedActivity());
	}

	/** A GPS fix at LAT, LON, now. */
	protected static Location here() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LON);
		here.setTime(System.currentTimeMillis());
		return here;
	}

	/** Logs in and opens the world map the launcher hands over to, at LAT, LON. */
	static WorldMapActivity logInToWorldMap(String user) throws Exception {
		Intent next = logIn(user);
		assertEquals(WorldMapActivity.class.getName(), next.getComponent().getClassName());
		// The location manager is reached after create() but before start and resume. That way the
		// last known fix is already in place when the map looks for it.
		org.robolectric.android.controller.ActivityController<WorldMapActivity> map = Robolectric.buildActivity(WorldMapActivity.class, next).create();
		shadowOf(map.get().locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here());
		return map.start().resume().visible().get();
	}

	/** Taps the world map's marker of the building at lat, lon and waits for its floor plan list. */
	static void tapBuilding(final WorldMapActivity map, double lat, double lon) throws Exception {
		// The building markers exist only once buildings have loaded.
		await(() -> !map.buildingMapListener.buildings.isEmpty());
		// The map's projection gives the screen point of the building, and a down at 0 ms followed
		// by an up at 10 ms taps it there.
		android.graphics.Point p = map.googleMap.getProjection().toScreenLocation(new LatLng(lat, lon));
		View view = map.getFragmentManager().findFragmentById(R.id.map).getView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
		await(() -> map.floorplanListDialog != null && map.floorplanListDialog.isShowing());
	}

	/** Opens the building at lat, lon from the world map's floor plan list ("open as building"). */
	static BuildingInformationActivity openBuilding(WorldMapActivity map, double lat, double lon) throws Exception {
		tapBuilding(map, lat, lon);
		map.floorplanListDialog.findViewById(R.id.button_openbuilding).performClick();
		// The activity that the list's button started is built from its intent.
		return Robolectric.buildActivity(BuildingInformationActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
	}
}
