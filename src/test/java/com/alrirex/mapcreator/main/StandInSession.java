package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The stand-in server for a test, the app's preferences pointed at it, and the way in through the
 * login screen.
 */
abstract class StandInSession {
	static final String PASSWORD = "secret1";
	static final double LAT = 60.1699, LON = 24.9384;

	StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("backend_address", server.getBaseUrl()).putString("login_address", server.getBaseUrl() + "/auth").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the value is there (non-null, not false). */
	static <T> T await(Callable<T> value) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(20);
		}
		fail("timed out");
		return null;
	}

	/** A request to the stand-in server as the user (null: none); the answer's body. */
	String http(String method, String path, String user, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setRequestMethod(method);
		if (user != null) {
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		}
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	void register(String user) throws Exception {
		http("POST", "/v2/account/register", null, "{\"Username\":\"" + user + "\",\"Email\":\"" + user + "@example.org\",\"Password\":\"" + PASSWORD + "\"}");
	}

	String addBuilding(String user, String name, double lat, double lon) throws Exception {
		return new JSONObject(http("POST", "/v2/venues", user, new JSONObject().put("Name", name).put("Address", "Street 1")
				.put("Location", new org.json.JSONArray().put(lat).put(lon)).toString())).getString("Id");
	}

	/** A level with one floor plan in the building; the floor plan's id. */
	String addFloorplan(String user, String buildingId, int levelNum, String name) throws Exception {
		String level = new JSONObject(http("POST", "/v2/venues/" + buildingId + "/levels", user, "{\"Name\":\"FLOOR " + levelNum + "\",\"LevelNum\":" + levelNum + "}")).getString("Id");
		String marker = "{\"Latitude\":" + LAT + ",\"Longitude\":" + LON + ",\"X\":0,\"Y\":0}";
		return new JSONObject(http("POST", "/v2/levels/" + level + "/floorplans", user, "{\"Name\":\"" + name
				+ "\",\"Image\":{\"Data\":\"AAAA\",\"Format\":\"PNG\",\"Width\":10,\"Height\":10},\"Markers\":[" + marker + "," + marker + "," + marker + "]}")).getString("Id");
	}

	/** Logs in on the launcher screen as a registered user and opens the world map it hands over to, at LAT, LON. */
	WorldMapActivity logInToWorldMap(String user) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameField.setText(user);
		login.passwordField.setText(PASSWORD);
		login.loginButton.performClick();
		Intent next = await(() -> shadowOf(login).getNextStartedActivity());
		assertEquals(WorldMapActivity.class.getName(), next.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<WorldMapActivity> map = Robolectric.buildActivity(WorldMapActivity.class, next).create();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LON);
		here.setTime(System.currentTimeMillis());
		shadowOf(map.get().locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		return map.start().resume().visible().get();
	}

	/** Taps the world map's marker of the building at lat, lon and waits for its floor plan list. */
	static void tapBuilding(final WorldMapActivity map, double lat, double lon) throws Exception {
		await(() -> !map.buildingMapListener.buildings.isEmpty());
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
		return Robolectric.buildActivity(BuildingInformationActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
	}
}
