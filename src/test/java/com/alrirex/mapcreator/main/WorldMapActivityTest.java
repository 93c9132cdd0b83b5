/*
 * Robolectric tests of WorldMapActivity against the test server. Each test signs up a user, adds
 * venues at offsets from LAT and LON, and logs in through logInToWorldMap. It then waits for
 * buildingMapListener.buildings, a map from Marker to building, to fill from the server. Other
 * tests open positioning, search an address, or use the developer menu's preference dump and
 * delete action.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Building;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorldMapActivityTest extends FloorplanSession {

	@Test
	public void buildingsAroundTheMapCentreBecomeMarkers() throws Exception {
		standIn.signUp("dan");
		// An offset of 0.001° of latitude is about 111 m north, and 1° is about 111 km. Only the
		// near venue lies in the area fetched around the starting fix.
		standIn.addVenue("dan", "Near", LAT + 0.001, LON, false);
		standIn.addVenue("dan", "Far", LAT + 1, LON, false);
		WorldMapActivity map = logInToWorldMap("dan");
		await(() -> !map.buildingMapListener.buildings.isEmpty());
		assertEquals(1, map.buildingMapListener.buildings.size());
		assertEquals("Near", map.buildingMapListener.buildings.values().iterator().next().getName());
	}

	@Test
	public void overlappingBuildingsGetMarkersOfTheirOwn() throws Exception {
		standIn.signUp("ida");
		standIn.addVenue("ida", "West", LAT + 0.001, LON, false);
		standIn.addVenue("ida", "East", LAT + 0.001018, LON, false); // 2 m apart
		WorldMapActivity map = logInToWorldMap("ida");
		await(() -> map.buildingMapListener.buildings.size() == 2);
		map.googleMap.moveCamera(CameraUpdateFactory.zoomTo(16)); // the markers' icons apart
		Set<String> opened = new HashSet<>();
		// The loop goes over a copy of the markers, so the taps and waits inside it never read the
		// live key set.
		for (Marker marker : new ArrayList<>(map.buildingMapListener.buildings.keySet())) {
			tapBuilding(map, marker.getPosition().latitude, marker.getPosition().longitude);
			// The list dialog's title carries the building's name. Collecting the titles shows
			// that each marker opened a different building.
			opened.add(((TextView) map.floorplanListDialog.findViewById(R.id.title)).getText().toString());
			map.floorplanListDialog.dismiss();
		}
		assertEquals(new HashSet<>(Arrays.asList("West", "East")), opened);
	}

	@Test
	public void panningInShortStepsFetchesTheBuildingsReached() throws Exception {
		standIn.signUp("max");
		standIn.addVenue("max", "Near", LAT + 0.001, LON, false);
		standIn.addVenue("max", "Away", LAT + 0.03, LON, false); // 3.3 km north, out of view
		WorldMapActivity map = logInToWorldMap("max");
		await(() -> !map.buildingMapListener.buildings.isEmpty());
		// Each step is 0.0036° of latitude, about 400 m. After step 8 the camera is at LAT +
		// 0.0288, about 130 m short of the far venue.
		for (int step = 1; step <= 8; step++) { // 400 m each
			map.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT + step * 0.0036, LON)));
			// With a value that is always true, await simply runs the looper until no request is
			// active. Each camera move's fetch therefore finishes before the next move.
			await(() -> true);
		}
		await(() -> map.buildingMapListener.buildings.values().stream().anyMatch(b -> b.getName().equals("Away")));
	}

	@Test
	public void floorplanOfATappedBuildingOpensPositioning() throws Exception {
		addPlan("eve");
		Intent next = positioningIntent();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the list and both wait dialogs are gone
		assertEquals(PositioningActivity.class.getName(), next.getComponent().getClassName());
		// The building, level 1 and floor plan that addPlan created must arrive in the intent's
		// extras under these keys.
		assertEquals(buildingId, ((Building) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding")).getId());
		assertEquals(1, ((Level) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel")).getLevelNum());
		assertEquals(planId, ((Floor) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan")).getId());
	}

	@Test
	public void developerMenuListsAndDeletesTheStoredData() throws Exception {
		standIn.signUp("gil");
		WorldMapActivity map = logInToWorldMap("gil");
		DebugDb dump = Robolectric.buildActivity(DebugDb.class).setup().get();
		// DebugDb shows the stored data in a TextView that is the first child of a ScrollView,
		// with lines of the form key = value.
		ScrollView lines = (ScrollView) ((ViewGroup) dump.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) lines.getChildAt(0)).getText().toString().contains("backend_address = " + standIn.url()));

		map.confirmDeleteDb();
		// The positive button confirms the delete. idle() then runs whatever it posted before the
		// preferences are checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(map).getAll().isEmpty());
	}

	@Test
	public void addressSearchWithoutResultSaysSo() throws Exception {
		standIn.signUp("fay");
		WorldMapActivity map = logInToWorldMap("fay");
		// Passing true submits the query, and the search must answer with a toast.
		map.searchView.setQuery("Nowhere", true);
		assertEquals("No results for query :Nowhere", ShadowToast.getTextOfLatestToast());
	}
}
