/*
 * Serializable, mutable pair of x and y doubles with no behavior.
 */
package com.alrirex.mapcreator.model;

import java.io.Serializable;

public class Coordinate implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public double x;
	public double y;

}
