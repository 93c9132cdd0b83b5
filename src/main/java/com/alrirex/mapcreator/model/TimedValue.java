/*
 * Mutable float value paired with a long timestamp; the second constructor copies both fields from
 * another instance.
 */
package com.alrirex.mapcreator.model;

public class TimedValue{
	public float value = 0.0f;
	public long timestamp = 0;

	public TimedValue(float value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

	public TimedValue(TimedValue otherTimedValue) {
		this.value 		= otherTimedValue.value;
		this.timestamp 	= otherTimedValue.timestamp;
	}
}
