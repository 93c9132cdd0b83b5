package com.alrirex.mapcreator.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A signed-up user with a building whose floor plan has a real image, and the intents with which
 * the building screen and the world map open it.
 */
abstract class FloorplanSession extends StandInSession {
	static final double BLAT = LAT, BLON = LON + 0.001;
	String user;
	String planId;

	/** The floor plan: a 400 x 200 image about 40 m x 20 m (markers at three corners). */
	String addPlan(String name) throws Exception {
		user = name;
		register(name);
		String building = addBuilding(name, "Hall", BLAT, BLON);
		String level = new JSONObject(http("POST", "/v2/venues/" + building + "/levels", name, "{\"Name\":\"FLOOR 1\",\"LevelNum\":1}")).getString("Id");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		JSONArray markers = new JSONArray().put(marker(LAT, LON, 0, 0)).put(marker(LAT, LON + 0.00072, 400, 0)).put(marker(LAT - 0.00018, LON, 0, 200));
		planId = new JSONObject(http("POST", "/v2/levels/" + level + "/floorplans", name, new JSONObject().put("Name", "Ground")
				.put("Image", new JSONObject().put("Data", Base64.getEncoder().encodeToString(png.toByteArray())).put("Format", "PNG")
						.put("Width", 400).put("Height", 200)).put("Markers", markers).toString())).getString("Id");
		return planId;
	}

	private static JSONObject marker(double lat, double lon, int x, int y) throws Exception {
		return new JSONObject().put("Latitude", lat).put("Longitude", lon).put("X", x).put("Y", y);
	}

	/** A segment stored on the server for the floor plan ("map" or "validation") with two points. */
	void addSegment(String type) throws Exception {
		http("POST", "/v2/floorplans/" + planId + "/sequences", user, new JSONObject().put("type", type).put("content",
				new JSONArray("[{\"x\":10,\"y\":10,\"timestamp\":1},{\"x\":300,\"y\":150,\"timestamp\":2}]")).toString());
	}

	/** The intent of the building screen's tap on the floor plan (MappingActivity). */
	Intent mappingIntent() throws Exception {
		BuildingInformationActivity info = openBuilding(logInToWorldMap(user), BLAT, BLON);
		info.floorplanListView.performItemClick(null, 0, 0);
		return shadowOf(info).getNextStartedActivity();
	}

	/** The intent of the world map's floor plan list (PositioningActivity). */
	Intent positioningIntent() throws Exception {
		WorldMapActivity map = logInToWorldMap(user);
		tapBuilding(map, BLAT, BLON);
		((ListView) map.floorplanListDialog.findViewById(R.id.floorplan_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return shadowOf(map).getNextStartedActivity();
	}
}
