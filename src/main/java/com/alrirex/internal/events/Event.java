/*
 * Holds one event as a type, a millisecond timestamp, optional tags and a data string that must be
 * JSON object text; createHistogram builds that text for one named value stamped with the current
 * time.
 */
package com.alrirex.internal.events;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

public class Event {
	public String type;
	public long timestamp;
	public String[] tags;
	public String data;

	private Event(String type, long timestamp, String data) {
		this.type = type;
		this.timestamp = timestamp;
		this.data = data;
	}

	public static Event create(String type, long timestamp, String json) {
		return new Event(type, timestamp, json);
	}

	public static Event createHistogram(String name, long value) {
		// JSONObject.quote quotes and escapes the name, so name a with value 5 gives {"name": "a",
		// "values": [5]}; Locale.US keeps the digits ASCII.
		final String fmt = "{\"name\": %s, \"values\": [%d]}";
		String data = String.format(Locale.US, fmt, JSONObject.quote(name), value);
		return Event.create("histogram", System.currentTimeMillis(), data);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Event{");
		sb.append("type='").append(type).append('\'');
		sb.append(", timestamp=").append(timestamp);
		// tags is never set by create, so events built there print tags=null.
		sb.append(", tags=").append(Arrays.toString(tags));
		sb.append(", data='").append(data).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
