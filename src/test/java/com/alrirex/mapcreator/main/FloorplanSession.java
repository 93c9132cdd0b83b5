/*
 * Keeps the ids that addPlan stores so later helpers and tests can use them. addPlan must run
 * first, since addSegment, positioningIntent and mappingIntent read user and planId and open the
 * building at LAT, LON, where addPlan placed it.
 */
package com.alrirex.mapcreator.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

/**
 * A signed-up user with a building at LAT, LON whose floor plan has a real image, and the intents
 * with which the program opens that floor plan for positioning and for mapping.
 */
abstract class FloorplanSession extends StandInSession {
	String user;
	String buildingId;
	String planId;

	void addPlan(String name) throws Exception {
		user = name;
		standIn.signUp(name);
		buildingId = standIn.addVenue(name, "Hall", LAT, LON, false);
		// The plan goes on level 1 under the name Ground, which other tests check.
		planId = standIn.addFloorplan(name, buildingId, 1, "Ground", LAT, LON);
	}

	void addSegment(String type) throws Exception {
		standIn.addSegment(user, planId, type);
	}

	/** Logs in, taps the building on the world map and picks its floor plan: the intent that opens positioning. */
	Intent positioningIntent() throws Exception {
		WorldMapActivity map = logInToWorldMap(user);
		tapBuilding(map, LAT, LON);
		((ListView) map.floorplanListDialog.findViewById(R.id.floorplan_list)).performItemClick(null, 0, 0);
		// Idling 400 ms covers that delay with room to spare; read any earlier,
		// getNextStartedActivity would return null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the plan opens 370 ms later
		return shadowOf(map).getNextStartedActivity();
	}

	/** Logs in, opens the building from the world map and taps its floor plan: the intent that opens mapping. */
	Intent mappingIntent() throws Exception {
		BuildingInformationActivity info = openBuilding(logInToWorldMap(user), LAT, LON);
		// The list loads asynchronously and must hold exactly the plan addPlan created before
		// position 0 is tapped.
		await(() -> !info.loading && info.floorplans.size() == 1);
		info.floorplanListView.performItemClick(null, 0, 0);
		return shadowOf(info).getNextStartedActivity();
	}
}
