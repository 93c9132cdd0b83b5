/*
 * Ties a segment, point, weight and index together, copying the point's X and Y into a two-element
 * coords array.
 */
package com.alrirex.mapcreator.model;

public class Measurement {
    public float weight;
    public float[] coords;
    public int index;
    public Segment segment;
    public Point2D point;

    public Measurement(Segment segment, Point2D point, float weight, int index) {
        this.weight = 0;
        this.coords = null;
        this.segment = segment;
        this.point = point;
        this.weight = weight;
        // A null point throws here; later changes to the point do not update coords.
        this.coords = new float[] { point.coordX, point.coordY };
        this.index = index;
    }
}
