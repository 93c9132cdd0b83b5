/*
 * Lists the four activity modes as plain enum constants, without behavior.
 */
package com.alrirex.mapcreator.main;

public enum ActivityMode {
	DISCONNECT, MAPPING, NETWORK, ABOUT
}
