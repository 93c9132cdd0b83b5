/*
 * Builds every backend request the same way: request sets up an HttpRequestTask with body, URL,
 * method code and response handler and adds basic authorization, paged adds an open Range header
 * for list calls, and start runs it on the AsyncTask thread pool. Handlers get the client back and
 * use its shared state: the mapping screen in activity, the models and floors lists, and
 * currentTransfer for cancelling an upload. Static helpers read gzipped bodies and Content-Range
 * paging for the callbacks. Segment lists are fetched page by page through chained listeners, map
 * segments first, then validation segments.
 */
package com.alrirex.mapcreator.controller;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.alrirex.mapcreator.explorer.VenueDetailsActivity;
import com.alrirex.mapcreator.main.MappingActivity;
import com.alrirex.mapcreator.model.DataType;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.FloorData;
import com.alrirex.mapcreator.model.FloorImage;
import com.alrirex.mapcreator.model.GeoPoint;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Marker;
import com.alrirex.mapcreator.model.ModelData;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.Segment;
import com.alrirex.mapcreator.model.MapStatus;
import com.alrirex.mapcreator.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the map creator backend. Each request method starts one HttpRequestTask on the thread
 * pool and returns it; its handler informs the listener on that pool thread. With an account, every
 * request carries it as HTTP basic authorization.
 */
public class RestClient {

	static class Session {
		String cookie;
	}

	static String errorDialogTitle = "Communication error";

	final Context context;
	final UserInfo account;
	final String baseUrl;
	Session session;
	/** The mapping screen that made this client, else null. */
	final MappingActivity activity;
	VenueDetailsActivity venueDetailsActivity;
	/** The segment upload in progress, aborted by CancelRequestTask. */
	HttpRequestTask currentTransfer;
	/**
	 * Raw lists filled by download code; ModelDownloadLoadRunnable loads into the last entry of
	 * models, so an entry has to be added before its file is read.
	 */
	List models = new ArrayList();
	List floors = new ArrayList();

	public RestClient(UserInfo account, Activity activity) {
		this.context = activity;
		this.account = account;
		// The backend address is read once here, so a changed setting only affects clients created
		// afterwards; the login address, by contrast, is read on every login call.
		this.baseUrl = Util.getBackendAddress(activity);
		// For any other screen activity stays null, and every handler that posts to the mapping
		// screen goes through it.
		this.activity = activity instanceof MappingActivity ? (MappingActivity) activity : null;
	}

	static DefaultHttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		// With the flag set, https on port 443 goes through SniSocketFactory, replacing the
		// default https entry of the scheme registry.
		if (AppFlags.sslEnabled) {
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new SniSocketFactory(), 443));
		}
		return client;
	}

	/**
	 * The body bytes, un-gzipped when the server sent them with Content-Encoding gzip.
	 */
	static byte[] readResponseContent(RestClient client, HttpResponse response) throws IOException {
		InputStream in = response.getEntity().getContent();
		Header encoding = response.getFirstHeader("Content-Encoding");
		// Only a Content-Encoding containing gzip triggers unzipping; any other or missing
		// encoding returns the raw bytes.
		if (encoding != null && encoding.getValue().contains("gzip")) {
			in = new GZIPInputStream(in);
		}
		return readAll(in);
	}

	byte[] readResponse(HttpResponse response) throws IOException {
		return readResponseContent(this, response);
	}

	/**
	 * Reads "Content-Range: items first-last/total": the next page starts at last+1. Without the
	 * header, or with the range "*" of a page past the end, nothing is left to fetch.
	 */
	static void updateRange(RestClient client, HttpResponse response, ItemRange range) {
		long next = 0;
		long total = 0;
		Header header = response.getFirstHeader("Content-Range");
		if (header != null) {
			String value = header.getValue();
			int slash = value.lastIndexOf('/');
			int dash = value.indexOf('-');
			// For "items 0-24/100" the text after the last slash gives total 100 and the text
			// between the first dash and the slash gives 24, so next is 25. A malformed value
			// throws NumberFormatException to the caller.
			total = Long.parseLong(value.substring(slash + 1).trim());
			next = dash < 0 ? total : Long.parseLong(value.substring(dash + 1, slash).trim()) + 1;
		}
		range.setBounds(next, total);
	}

	static void updateFloorplanFromJson(Floor floor, JSONObject json) throws Exception {
		// Only the id is copied from the reply; a missing Id throws JSONException to the caller.
		floor.setId(json.getString("Id"));
	}

	/**
	 * Loads a downloaded model file into the model.
	 */
	void loadModel(ModelData model, InputStream in) {
		try {
			// On a read error the content keeps its previous value and the exception is only
			// logged, so callers cannot tell failure from success.
			model.content = readAll(in);
		} catch (IOException e) {
			Util.logException(e);
		}
	}

	/**
	 * Loads a downloaded floor file of the venue into the floor data.
	 */
	void loadFloor(String venueId, String floorId, FloorData floor, InputStream in) {
		try {
			// Same rules as loadModel: read errors are logged and leave content as it was.
			floor.content = readAll(in);
		} catch (IOException e) {
			Util.logException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads 4096-byte chunks until read returns -1, so the whole body is held in memory; an
		// empty stream gives an empty array.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Closing here means callers hand over the stream and must not read it again.
		in.close();
		return out.toByteArray();
	}

	public HttpRequestTask signUp(String username, String email, String password, CompletionListener listener) {
		// Sends {"Username","Email","Password"} and leaves the reply to RegisterResponseHandler.
		String body = json("Username", username, "Email", email, "Password", password).toString();
		return start(request(body, false, baseUrl + "/v2/account/register", 1, new RegisterResponseHandler(this, listener)));
	}

	/**
	 * Logs in at the "login_address" preference, by default the chosen backend's "/auth". On success
	 * the user's userId, apiKey and appName are filled in.
	 */
	public HttpRequestTask login(UserInfo user, CompletionListener listener) {
		// The preference wins whenever it is set, even when it names a different host than
		// baseUrl.
		String url = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("login_address", baseUrl + "/auth");
		String body = json("Username", user.username, "Password", user.password).toString();
		return start(request(body, false, url, 1, new LoginResponseHandler(listener, user)));
	}

	/**
	 * One page of the buildings within radius metres, starting at item start. range gets the
	 * start of the next page and the total.
	 */
	public HttpRequestTask fetchBuildings(double latitude, double longitude, float radius, long start,
			ItemRange range, List<Building> buildings, CompletionListener listener) {
		// Locale.US keeps a dot as decimal separator and the radius is truncated: 52.5, 13.4 and
		// 500.7 give latlon=52.500000,13.400000&radius=500.
		String url = String.format(Locale.US, "%s/v2/venues?latlon=%f,%f&radius=%d", baseUrl, latitude, longitude, (int) radius);
		return start(paged(request(null, false, url, 0, new FetchBuildingsCallback(this, listener, buildings, range)), start));
	}

	public HttpRequestTask createBuilding(Building building, CompletionListener listener) {
		GeoPoint location = building.getLocation();
		// Location is sent as a two-element array, latitude first, then longitude.
		String body = json("Name", building.getName(), "Address", building.getAddress(),
				"Location", new JSONArray(Arrays.asList(location.getLatitude(), location.getLongitude()))).toString();
		return start(request(body, false, baseUrl + "/v2/venues", 1, new AddBuildingResponseHandler(this, listener, building)));
	}

	public HttpRequestTask deleteBuilding(Building building, CompletionListener listener) {
		return start(request(null, false, baseUrl + "/v2/venues/" + building.getId(), 2, new DeleteBuildingHandler(this, listener)));
	}

	public HttpRequestTask getLevels(Building building, List levels, CompletionListener listener) {
		// Level and floor plan lists ask for protobuf, so these replies may come gzipped.
		return start(request(null, true, baseUrl + "/v2/venues/" + building.getId() + "/levels", 0,
				new FetchLevelsHandler(this, listener, levels, building)));
	}

	public HttpRequestTask addLevel(Level level, CompletionListener listener) {
		String body = json("Name", level.getName(), "LevelNum", level.getLevelNum()).toString();
		return start(request(body, false, baseUrl + "/v2/venues/" + level.getVenue().getId() + "/levels", 1,
				new AddLevelResponseHandler(this, listener, level)));
	}

	public HttpRequestTask deleteLevel(Level level, CompletionListener listener) {
		return start(request(null, false, baseUrl + "/v2/levels/" + level.getId(), 2, new DeleteLevelHandler(this, listener)));
	}

	public HttpRequestTask getFloorplans(Level level, List<Floor> floorplans, CompletionListener listener) {
		return start(request(null, true, baseUrl + "/v2/levels/" + level.getId() + "/floorplans", 0,
				new FetchFloorplansCallback(this, listener, level, floorplans)));
	}

	/**
	 * Uploads the floor plan with its image (base64 in the image's url) and its corner markers.
	 */
	public HttpRequestTask addFloorplan(Floor floorplan, CompletionListener listener) {
		FloorImage image = floorplan.getImage();
		List<JSONObject> markers = new ArrayList<JSONObject>();
		// Markers come from a raw list and are cast one by one; each becomes {Latitude, Longitude,
		// X, Y}, and no markers give an empty array.
		for (Object o : image.getMarkers()) {
			Marker marker = (Marker) o;
			markers.add(json("Latitude", marker.getPosition().getLatitude(), "Longitude", marker.getPosition().getLongitude(),
					"X", marker.getX(), "Y", marker.getY()));
		}
		String body = json("Name", floorplan.getName(),
				"Image", json("Data", image.getUrl(), "Format", image.getFormat(), "Width", image.getWidth(), "Height", image.getHeight()),
				"Markers", new JSONArray(markers)).toString();
		return start(request(body, false, baseUrl + "/v2/levels/" + floorplan.getLevel().getId() + "/floorplans", 1,
				new AddFloorplanResponseHandler(this, listener, floorplan)));
	}

	public HttpRequestTask deleteFloorplan(Floor floorplan, CompletionListener listener) {
		return start(request(null, false, baseUrl + "/v2/floorplans/" + floorplan.getId(), 2, new DeleteFloorplanHandler(this, listener)));
	}

	public HttpRequestTask requestFloorplanStatus(Floor floorplan, MapStatus status, CompletionListener listener) {
		return start(request(null, false, baseUrl + "/v2/floorplans/" + floorplan.getId() + "/status", 0,
				new FetchFloorplanStatusCallback(this, listener, floorplan, status)));
	}

	/**
	 * Fetches all map segments of the floor plan, then all its validation segments, into segments.
	 * Returns the first page's task.
	 */
	public HttpRequestTask fetchFloorplanSegments(Floor floorplan, List<Segment> segments, CompletionListener listener) {
		// One ItemRange is shared by the outer listener and every page request of both segment
		// types, and paging starts at item 0.
		ItemRange range = new ItemRange();
		return fetchNextMapSegments(this, floorplan, segments, 0, range,
				new FetchFloorplanSegmentsListener(this, this, floorplan, segments, range, listener));
	}

	static HttpRequestTask fetchNextMapSegments(RestClient client, Floor floorplan, List<Segment> segments, long start,
			ItemRange range, CompletionListener listener) {
		// Each page gets a fresh FetchMapSegmentsCallback and NextMapSegmentsListener wrapping the
		// caller's listener, and start becomes the Range header.
		return start(paged(client.request(null, false, client.baseUrl + "/v2/floorplans/" + floorplan.getId() + "/sequences?type=map", 0,
				new FetchMapSegmentsCallback(client, new NextMapSegmentsListener(segments, range, client, floorplan, listener),
						floorplan, segments, range)), start));
	}

	static HttpRequestTask fetchNextValidationSegments(RestClient client, Floor floorplan, List<Segment> segments, long start,
			ItemRange range, CompletionListener listener) {
		// Same as for map segments, with type=validation and the validation callback and listener.
		return start(paged(client.request(null, false, client.baseUrl + "/v2/floorplans/" + floorplan.getId() + "/sequences?type=validation", 0,
				new FetchValidationSegmentsCallback(client, new NextValidationSegmentsListener(segments, range, client, floorplan, listener),
						floorplan, segments, range)), start));
	}

	/**
	 * Uploads recorded segments of the mapping screen. Each gets the id the server gave it and is
	 * passed to the screen's onSegmentUpdated; on failure the screen shows a communication error.
	 */
	public HttpRequestTask uploadSegments(Floor floorplan, List<Segment> segments, CompletionListener listener) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		try {
			for (Segment s : segments) {
				// Only TEST_DATA segments are sent as validation; every other data type is sent as
				// map. A JSONException here becomes IllegalArgumentException before any request
				// starts.
				items.add(json("type", s.dataType == DataType.TEST_DATA ? "validation" : "map", "deviceModel", s.deviceModel,
						"recorderIdauuid", s.idaUid, "content", new JSONArray(s.content)));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		// Each upload overwrites currentTransfer, so only the latest one can be cancelled; success
		// needs 201 and has no success runnable, while failure posts CommunicationErrorTask.
		currentTransfer = start(request(new JSONArray(items).toString(), false, baseUrl + "/v2/floorplans/" + floorplan.getId() + "/sequences", 1,
				new MappingResponseHandler(this, listener, 201, segments, null, new CommunicationErrorTask(this))));
		return currentTransfer;
	}

	/**
	 * Asks the server to generate the floor plan's map; the mapping screen is told it started.
	 */
	public HttpRequestTask generateMap(Floor floorplan, CompletionListener listener) {
		// Only 202 Accepted counts as success; no body is sent and nothing is posted on failure.
		return start(request(null, false, baseUrl + "/v2/floorplans/" + floorplan.getId() + "/maps", 1,
				new MappingResponseHandler(this, listener, 202, null, new ShowMessageRunnable(this, "Map generation started."), null)));
	}

	/**
	 * Deletes all segments of the floor plan on the server; on failure the mapping screen shows
	 * the clear-map-failed dialog.
	 */
	public HttpRequestTask clearMap(Floor floorplan, CompletionListener listener) {
		// Only 204 No Content counts as success; this uses the same method code as the delete
		// calls.
		return start(request(null, false, baseUrl + "/v2/floorplans/" + floorplan.getId() + "/sequences", 2,
				new MappingResponseHandler(this, listener, 204, null, null, new ClearMapFailedRunnable(this))));
	}

	/**
	 * JSON is asked for unless protobuf is; only protobuf replies may come gzipped, because the JSON
	 * handlers read the body as plain text.
	 */
	private HttpRequestTask request(String body, boolean protobuf, String url, int method, ResponseCallback handler) {
		HttpRequestTask task = new HttpRequestTask(this);
		task.configure(body, false, protobuf, protobuf, url, method, handler);
		// Credentials go as username:password in UTF-8, base64 with NO_WRAP so the header value
		// has no line break; without an account no header is added.
		if (account != null) {
			String credentials = account.username + ":" + account.password;
			task.addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
		}
		return task;
	}

	private static HttpRequestTask paged(HttpRequestTask task, long start) {
		// Open-ended range: start 25 gives "Range: items=25-", asking for everything from item 25
		// on.
		task.addHeader("Range", "items=" + start + "-");
		return task;
	}

	private static HttpRequestTask start(HttpRequestTask task) {
		// The thread pool lets requests run in parallel instead of one after another, and each
		// task is started with no parameters.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		return task;
	}

	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			// Takes key and value pairs: json("Name", "A", "LevelNum", 2) gives
			// {"Name":"A","LevelNum":2}; an odd count throws ArrayIndexOutOfBoundsException, a
			// non-String key ClassCastException, and a null value leaves the key out.
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			// A JSONException, such as for a NaN number, becomes an unchecked
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
