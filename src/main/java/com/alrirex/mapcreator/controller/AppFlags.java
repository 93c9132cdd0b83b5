/*
 * Global compile-time switches, plus mutable static counters and a scale factor shared across the
 * package. debugEnabled gates HTTP logging and stack traces.
 */
package com.alrirex.mapcreator.controller;

public class AppFlags {
	
	public static final Boolean debugEnabled = false;
	public static final Boolean mockNetwork = false;
	public static final Boolean skipSync = false;
	public static int pendingCount = 0;
	public static int errorCount = 0;
	public static final Boolean sslEnabled = true;
	public static double scale = 1;
	public static final Boolean forceOffline = false;
}
