/*
 * JUnit rule: before() starts a StandInServer with port 0 and after() stops it, so every test gets
 * a server of its own at url(). The helpers build JSON bodies and send them through http, one
 * connection per request. addFloorplan needs the id addVenue returned, and generateMap first
 * stores a map segment with addSegment, because the server then builds its map from that segment.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * Test helper (a JUnit rule): the stand-in server for one test, and requests to it over HTTP as its
 * users (Basic auth, password PASSWORD) that make what a test needs.
 */
public final class StandInClient extends ExternalResource {
	public static final String PASSWORD = "secret1";
	/**
	 * Public so that a test can stop the server in the middle of a test.
	 */
	public StandInServer server;

	@Override
	protected void before() {
		server = StandInServer.start(0);
	}

	@Override
	protected void after() {
		server.stop();
	}

	public String url() {
		return server.getBaseUrl();
	}

	/** A request as the user (null: none) with a body (null: none); the answer's body. */
	public String http(String method, String path, String user, Object body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
		c.setRequestMethod(method);
		if (user != null) {
			// The Basic credentials are the Base64 of user:PASSWORD in UTF-8.
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		}
		if (body != null) {
			// setDoOutput must come before getOutputStream for the body to be sent.
			// body.toString() serialises either a JSONObject or a JSONArray.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// Status codes of 400 and up are read from the error stream, so a failed request returns
		// its error body instead of throwing. Where there is no stream, the result is "".
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Signs the user up; the login answer (UserId, ApiKey, AppName). */
	public JSONObject signUp(String user) throws Exception {
		// The register answer is not checked. If the user already exists, the call still goes on
		// to /auth, and that answer is the one parsed.
		http("POST", "/v2/account/register", null, new JSONObject().put("Username", user).put("Email", user + "@example.org").put("Password", PASSWORD));
		return new JSONObject(http("POST", "/auth", null, new JSONObject().put("Username", user).put("Password", PASSWORD)));
	}

	/** A building of the user at lat, lon, its address and description made from its name; its id. */
	public String addVenue(String user, String name, double lat, double lon, boolean isPrivate) throws Exception {
		// The location goes as a [lat, lon] array, and the new venue's Id is read from the answer.
		return new JSONObject(http("POST", "/v2/venues", user, new JSONObject().put("Name", name).put("Address", name + " Street 1")
				.put("Description", "About " + name).put("IsPrivate", isPrivate).put("Location", new JSONArray().put(lat).put(lon)))).getString("Id");
	}

	/**
	 * A level with one floor plan in the building: a 400 x 200 image about 40 m x 20 m whose top left
	 * corner lies at lat, lon; the floor plan's id.
	 */
	public String addFloorplan(String user, String venueId, int levelNum, String name, double lat, double lon) throws Exception {
		String level = new JSONObject(http("POST", "/v2/venues/" + venueId + "/levels", user,
				new JSONObject().put("Name", "FLOOR " + levelNum).put("LevelNum", levelNum))).getString("Id");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 400 x 200 RGB image, sent as Base64 PNG.
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		// The markers pin three image corners. (0,0) sits at lat, lon; (400,0) sits 0.00072° east,
		// which at about 60° latitude is 0.00072 × 111 km × 0.5 ≈ 40 m; and (0,200) sits 0.00018°
		// south, about 20 m.
		JSONArray markers = new JSONArray().put(marker(lat, lon, 0, 0)).put(marker(lat, lon + 0.00072, 400, 0)).put(marker(lat - 0.00018, lon, 0, 200));
		return new JSONObject(http("POST", "/v2/levels/" + level + "/floorplans", user, new JSONObject().put("Name", name)
				.put("Image", new JSONObject().put("Data", Base64.getEncoder().encodeToString(png.toByteArray())).put("Format", "PNG")
						.put("Width", 400).put("Height", 200)).put("Markers", markers))).getString("Id");
	}

	/** A segment stored on the server for the floor plan ("map" or "validation") with two points. */
	public void addSegment(String user, String planId, String type) throws Exception {
		// The body is an array holding one sequence of type type, with two points from (10,10) to
		// (300,150).
		http("POST", "/v2/floorplans/" + planId + "/sequences", user, new JSONArray().put(new JSONObject().put("type", type).put("content",
				new JSONArray("[{\"x\":10,\"y\":10,\"timestamp\":1},{\"x\":300,\"y\":150,\"timestamp\":2}]"))));
	}

	/** Uploads a map path to the floor plan and has the server make its map; returns once the map is there (up to 10 s). */
	public void generateMap(String user, String planId) throws Exception {
		addSegment(user, planId, "map");
		http("POST", "/v2/floorplans/" + planId + "/maps", user, null);
		// The status is polled up to 500 times 20 ms, 10 s in all. If the map never appears, the
		// method returns without failing.
		for (int i = 0; i < 500 && !http("GET", "/v2/floorplans/" + planId + "/status", user, null).contains("\"isMapAvailable\":true"); i++) {
			Thread.sleep(20);
		}
	}

	/** The SDK events the server holds for the user. */
	public String events(String user) {
		// This reads the server's in-memory store directly, not over HTTP.
		return server.store.user(user).events.toString();
	}

	private static JSONObject marker(double lat, double lon, int x, int y) throws Exception {
		return new JSONObject().put("Latitude", lat).put("Longitude", lon).put("X", x).put("Y", y);
	}
}
