/*
 * Stand-in server's data (see StandInServer): users, buildings, levels, floor plans, segments, maps
 * and SDK sessions, held in memory. Callers lock the Store while they use it.
 */
package standin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps users, buildings, levels, floor plans and segments in insertion-ordered maps keyed by
 * random UUID strings. Lookups check access up the chain from plan to level to building, throwing
 * Fail with 404 when the record is missing or is a private building the caller did not create, and
 * with 403 when own is true and the caller is not the creator. Deleting a record also deletes what
 * lies below it, from building to levels to plans to their segments. generate sets the generating
 * flag and schedules makeMap on a daemon Timer after GENERATION_MILLIS; makeMap runs while holding
 * the Store's monitor and is the only code that clears the flag, so a second generate for the same
 * plan gets 409 until then. The JSON helpers build response objects; venueDetailsJson needs every
 * plan's markers to be non-null, and pixelToMeterRatio reads exactly three markers.
 */
final class Store {

    /** Time the stand-in takes to make a map, so that clients see "generating" before the result. */
    static final long GENERATION_MILLIS = 500;

    /** A failed request: HTTP status and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        String id = newId(), name, email, password, apiKey = newId(), secret = newId();
        JSONObject parameters;
        final JSONArray events = new JSONArray();
    }

    static final class Building {
        String id = newId(), name, address, description, createdBy;
        boolean isPrivate;
        double lat, lon;
    }

    static final class Level {
        String id = newId(), buildingId, name;
        int num;
    }

    static final class Plan {
        String id = newId(), levelId, name, format;
        byte[] image;
        int width, height;
        double[][] markers; // {lat, lon, x, y} each
        boolean generating, lastOk;
        String generationStartedAt, lastMessage, mapCreatedAt;
    }

    static final class Segment {
        String id = newId(), planId, type, deviceModel, recorder;
        boolean confirmed;
        int errorCode;
        Object content;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Building> buildings = new LinkedHashMap<>();
    final Map<String, Level> levels = new LinkedHashMap<>();
    final Map<String, Plan> plans = new LinkedHashMap<>();
    final Map<String, Segment> segments = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>(); // SDK access key -> user
    final Timer timer = new Timer("map-generation", true);

    static String newId() {
        return UUID.randomUUID().toString();
    }

    User user(String name) {
        for (User u : users.values()) if (u.name.equalsIgnoreCase(name)) return u;
        return null;
    }

    User byApiKey(String apiKey) {
        for (User u : users.values()) if (u.apiKey.equals(apiKey)) return u;
        return null;
    }

    User login(String name, String password) {
        User u = user(name);
        return u != null && u.password.equals(password) ? u : null;
    }

    /** The building if the user may see it (own, or public); with own=true only if the user created it. */
    Building building(String id, User u, boolean own) {
        Building b = buildings.get(id);
        if (b == null || b.isPrivate && !b.createdBy.equals(u.id)) throw new Fail(404, "Building " + id + " not found.");
        if (own && !b.createdBy.equals(u.id)) throw new Fail(403, "Only the creator of the building may change it.");
        return b;
    }

    Level level(String id, User u, boolean own) {
        Level l = levels.get(id);
        if (l == null) throw new Fail(404, "Level " + id + " not found.");
        building(l.buildingId, u, own);
        return l;
    }

    Plan plan(String id, User u, boolean own) {
        Plan p = plans.get(id);
        if (p == null) throw new Fail(404, "Floor plan " + id + " not found.");
        level(p.levelId, u, own);
        return p;
    }

    List<Level> levelsOf(String buildingId) {
        List<Level> list = new ArrayList<>();
        for (Level l : levels.values()) if (l.buildingId.equals(buildingId)) list.add(l);
        list.sort((a, b) -> Integer.compare(a.num, b.num));
        return list;
    }

    List<Plan> plansOf(String levelId) {
        List<Plan> list = new ArrayList<>();
        for (Plan p : plans.values()) if (p.levelId.equals(levelId)) list.add(p);
        return list;
    }

    /** Segments of a floor plan, of the given type or (type null) of all types. */
    List<Segment> segmentsOf(String planId, String type) {
        List<Segment> list = new ArrayList<>();
        for (Segment s : segments.values()) {
            if (s.planId.equals(planId) && (type == null || s.type.equals(type))) list.add(s);
        }
        return list;
    }

    void deleteBuilding(Building b) {
        for (Level l : levelsOf(b.id)) deleteLevel(l);
        buildings.remove(b.id);
    }

    void deleteLevel(Level l) {
        for (Plan p : plansOf(l.id)) deletePlan(p);
        levels.remove(l.id);
    }

    /** Clears a floor plan's segments and its map. */
    void clearMap(Plan p) {
        segments.values().removeIf(s -> s.planId.equals(p.id));
        p.mapCreatedAt = p.generationStartedAt = p.lastMessage = null;
    }

    void deletePlan(Plan p) {
        clearMap(p);
        plans.remove(p.id);
    }

    /** Starts making the map of a floor plan from its map segments; the result is set when it is done. */
    void generate(Plan p) {
        if (p.generating) throw new Fail(409, "A map is already being generated for this floor plan.");
        p.generating = true;
        p.generationStartedAt = Instant.now().toString();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (Store.this) {
                    makeMap(p);
                }
            }
        }, GENERATION_MILLIS);
    }

    /** Makes the map from the floor plan's map segments (a plain stand-in: it counts what they hold). */
    private void makeMap(Plan p) {
        List<Segment> used = segmentsOf(p.id, "map");
        int points = 0;
        for (Segment s : used) points += s.content instanceof JSONArray ? ((JSONArray) s.content).length() : 1;
        p.generating = false;
        p.lastOk = !used.isEmpty();
        if (p.lastOk) {
            p.mapCreatedAt = Instant.now().toString();
            p.lastMessage = "Map made from " + used.size() + " segments with " + points + " recorded points.";
        } else {
            p.lastMessage = "No map data has been uploaded for this floor plan.";
        }
    }

    /** Distance in metres between two points given in degrees (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Metres per pixel: perimeter of the markers' triangle on the ground over its perimeter on the image. */
    static float pixelToMeterRatio(double[][] m) {
        double metres = 0, pixels = 0;
        for (int i = 0; i < 3; i++) {
            double[] a = m[i], b = m[(i + 1) % 3];
            metres += distance(a[0], a[1], b[0], b[1]);
            pixels += Math.hypot(a[2] - b[2], a[3] - b[3]);
        }
        return (float) (metres / pixels);
    }

    JSONObject venueJson(Building b) throws JSONException {
        return new JSONObject().put("id", b.id).put("name", b.name).put("address", b.address)
                .put("description", b.description).put("isPrivate", b.isPrivate).put("createdBy", b.createdBy)
                .put("location", new JSONArray().put(b.lat).put(b.lon));
    }

    JSONObject venueDetailsJson(Building b, String baseUrl) throws JSONException {
        JSONArray floors = new JSONArray();
        for (Level l : levelsOf(b.id)) {
            JSONArray floorPlans = new JSONArray();
            for (Plan p : plansOf(l.id)) {
                JSONArray markers = new JSONArray();
                for (double[] m : p.markers) {
                    markers.put(new JSONObject().put("geo", new JSONArray().put(m[0]).put(m[1]))
                            .put("floorplan", new JSONArray().put(m[2]).put(m[3])));
                }
                floorPlans.put(new JSONObject().put("id", p.id).put("name", p.name).put("url", imageUrl(p, baseUrl))
                        .put("dimensions", new JSONArray().put(p.width).put(p.height)).put("markers", markers));
            }
            floors.put(new JSONObject().put("floorNumber", l.num).put("name", l.name)
                    .put("venue", new JSONObject().put("id", b.id)).put("floorPlans", floorPlans));
        }
        return venueJson(b).put("floors", floors);
    }

    static String imageUrl(Plan p, String baseUrl) {
        return baseUrl + "/v2/floorplans/" + p.id + "/image";
    }

    JSONObject segmentJson(Segment s) throws JSONException {
        return new JSONObject().put("id", s.id).put("type", s.type).put("isConfirmed", s.confirmed)
                .put("errorCode", s.errorCode).put("deviceModel", s.deviceModel).put("recorderIdauuid", s.recorder);
    }

    JSONObject statusJson(Plan p) throws JSONException {
        JSONObject json = new JSONObject().put("isMapGenerating", p.generating).put("isMapAvailable", p.mapCreatedAt != null);
        if (p.mapCreatedAt != null) json.put("latestMapCreatedAt", p.mapCreatedAt);
        if (p.generationStartedAt != null) json.put("generationStartedAt", p.generationStartedAt);
        if (p.lastMessage != null) {
            json.put("latestMapGeneration", new JSONObject().put("isSuccess", p.lastOk).put("message", p.lastMessage));
        }
        return json;
    }
}
