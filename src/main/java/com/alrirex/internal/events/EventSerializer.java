/*
 * Turns an event into one JSON object text holding type, time in seconds, optional tags and data
 * parsed as a nested object. A type that HttpDates.isBlank rejects, a timestamp of zero or less,
 * or null data each throws IllegalArgumentException.
 */
package com.alrirex.internal.events;

import java.io.IOException;

import com.alrirex.internal.backend.HttpDates;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSerializer {

	public EventSerializer() {
	}

	public String serialize(Event event) throws IOException {
		return serialize(event.type, event.timestamp, event.data, event.tags);
	}

	public String serialize(String type, long timestamp, String data, String... tags) throws IOException {

		if (HttpDates.isBlank(type)) {
			throw new IllegalArgumentException("type must be non null");
		}
		if (timestamp <= 0) {
			throw new IllegalArgumentException("timestamp must be > 0");
		}
		if (data == null) {
			throw new IllegalArgumentException("data must be non null");
		}

		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			// Milliseconds become fractional seconds, so 1500 is written as 1.5.
			json.put("time", timestamp / 1.0e3d); //seconds with millis

			if (tags != null && tags.length > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0, len = tags.length; i < len; i++) {
					array.put(i, tags[i]);
				}
				json.put("tags", array);
			}

			// data must parse as a JSON object; any other text raises JSONException, which is
			// rethrown as IOException.
			json.put("data", new JSONObject(data));
		} catch (JSONException e) {
			throw new IOException("error writing json", e);
		}
		return json.toString();
	}

}
