/*
 * Mutable pair of long bounds with public fields, set together through setBounds.
 */
package com.alrirex.mapcreator.controller;

public class ItemRange {
	public long start;
	public long end;
	
	/**
	 * Stores both bounds as given. start is not checked against end.
	 */
	public void setBounds(long start, long end) {
		this.start = start;
		this.end = end;
	}
}
