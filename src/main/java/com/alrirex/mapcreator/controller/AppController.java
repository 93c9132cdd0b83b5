/*
 * Process-wide static state for the map creator: a font-loading initialize step with its flag, and
 * an in-memory segment list that is filtered, added to and pruned under the class lock.
 */
package com.alrirex.mapcreator.controller;

import android.content.Context;

import com.alrirex.mapcreator.model.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state: one-time initialisation and the segments recorded on this device, kept in memory.
 */
public class AppController {

	public static boolean initialized = false;

	private static final List<Segment> segments = new ArrayList<Segment>();

	/**
	 * Loads the fonts the screens apply. Runs once per process.
	 */
	public static void initialize(Context context) {
		Util.loadFonts(context);
		initialized = true;
	}

	/**
	 * Segments recorded for the given building (segment.venueId), level and floor plan.
	 */
	public static synchronized List<Segment> getSegments(String buildingId, String levelId, String floorplanId) {
		List<Segment> result = new ArrayList<Segment>();
		for (Segment s : segments) {
			// The three arguments must be non-null, because equals is called on them; segments
			// with null fields do not match.
			if (buildingId.equals(s.venueId) && levelId.equals(s.levelId) && floorplanId.equals(s.floorplanId)) {
				result.add(s);
			}
		}
		return result;
	}

	public static synchronized void addSegment(Segment segment) {
		segments.add(segment);
	}

	public static synchronized void deleteSegment(String segmentId) {
		// Walks backwards so that removing an element does not skip the next one; every segment
		// with a matching id is removed, not just the first.
		for (int i = segments.size() - 1; i >= 0; i--) {
			if (segmentId.equals(segments.get(i).id)) {
				segments.remove(i);
			}
		}
	}

	/**
	 * Called by the world map's confirm dialog, which nothing shows; no action is known for it.
	 */
	public static void handleDialogConfirm() {
	}
}
