package com.alrirex.mapcreator.main;

import android.content.Intent;

import com.alrirex.communication.be$AlriRex;
import com.alrirex.communication.cmn$Graphic;
import com.alrirex.communication.cmn$Level;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.GeoPoint;
import com.alrirex.mapcreator.model.Level2;
import com.alrirex.mapcreator.model.RequestOptions;
import com.alrirex.mapcreator.model.UserInfo;
import com.google.protobuf.micro.CodedInputStreamMicro;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

/**
 * A signed-up user with a building whose floor plan has a real image, and the four extras with
 * which the building screen (mapping) and the world map (positioning) open it, built from the
 * server's answers as those screens build them.
 */
abstract class FloorplanSession extends StandInSession {
	String user;
	String buildingId;
	String planId;
	Level2 level;
	Floor floor;

	/** The floor plan: a 400 x 200 image about 40 m x 20 m (markers at three corners). */
	String addPlan(String name) throws Exception {
		user = name;
		register(name);
		buildingId = addBuilding(name, "Hall", LAT, LON);
		String levelId = new JSONObject(http("POST", "/v2/venues/" + buildingId + "/levels", name, "{\"Name\":\"FLOOR 1\",\"LevelNum\":1}")).getString("Id");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		JSONArray markers = new JSONArray().put(marker(LAT, LON, 0, 0)).put(marker(LAT, LON + 0.00072, 400, 0)).put(marker(LAT - 0.00018, LON, 0, 200));
		planId = new JSONObject(http("POST", "/v2/levels/" + levelId + "/floorplans", name, new JSONObject().put("Name", "Ground")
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

	/** The extras of BuildingInformationActivity.showMapView / WorldMapActivity.showMapView3. */
	Intent intent(Class<?> screen) throws Exception {
		JSONObject login = new JSONObject(http("POST", "/auth", null, new JSONObject().put("Username", user).put("Password", PASSWORD).toString()));
		UserInfo info = new UserInfo(user, PASSWORD, "device-1", null, login.getString("AppName"), login.getString("ApiKey"), login.getString("UserId"));
		RequestOptions building = new RequestOptions().setName(buildingId).setApiKey("Hall").setRegion("Street 1")
				.setListener(new GeoPoint(LAT, LON));
		building.forced = true;
		level = new Level2((cmn$Level) be$AlriRex.parseFrom(CodedInputStreamMicro.newInstance(get("/v2/venues/" + buildingId + "/levels"))).getLevelList().get(0));
		level.setVenue(building);
		floor = new Floor((cmn$Graphic) be$AlriRex.parseFrom(CodedInputStreamMicro.newInstance(get("/v2/levels/" + level.getId() + "/floorplans"))).getGraphicList().get(0));
		floor.setLevel(level);
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("com.alrirex.mapcreator.main.currentBuilding", building)
				.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan", floor)
				.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel", level)
				.putExtra("com.alrirex.mapcreator.main.userInfo", info);
	}

	private byte[] get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
