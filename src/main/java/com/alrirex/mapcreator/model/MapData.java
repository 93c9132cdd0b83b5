/*
 * Groups the lists of a map recording: three pose lists, four timed-value lists and a list of
 * position fixes. The no-argument constructor creates each list empty, so every field starts
 * non-null. The copy constructor fills fresh lists with new element objects built from the
 * source's entries rather than sharing them. A null list in the source does not throw and gives an
 * empty list in the copy.
 */
package com.alrirex.mapcreator.model;

import java.util.ArrayList;
import java.util.List;

public class MapData {
    public List<Pose> poses;
    public List<Pose> anchorPoses;
    public List<Pose> referencePoses;
    public List<TimedValue> samples;
    public List<TimedValue> readings;
    public List<TimedValue> batches;
    public List<TimedValue> markers;
    public List<PositionFix> waypoints;

    public MapData() {
        this.poses = new ArrayList<Pose>();
        this.anchorPoses = new ArrayList<Pose>();
        this.referencePoses = new ArrayList<Pose>();
        this.samples = new ArrayList<TimedValue>();
        this.readings = new ArrayList<TimedValue>();
        this.batches = new ArrayList<TimedValue>();
        this.markers = new ArrayList<TimedValue>();
        this.waypoints = new ArrayList<PositionFix>();
    }

    /**
     * The copy's lists are new ArrayLists, so adding or removing entries in either object never
     * affects the other; poses are copied field by field.
     */
    public MapData(MapData other) {
        this.poses = new ArrayList<Pose>();
        this.anchorPoses = new ArrayList<Pose>();
        this.referencePoses = new ArrayList<Pose>();
        this.samples = new ArrayList<TimedValue>();
        this.readings = new ArrayList<TimedValue>();
        this.batches = new ArrayList<TimedValue>();
        this.markers = new ArrayList<TimedValue>();
        this.waypoints = new ArrayList<PositionFix>();
        // Each source list is checked on its own, so one null list does not stop the others from
        // being copied.
        if (other.poses != null) {
            for (Pose p : other.poses) {
                this.poses.add(new Pose(p));
            }
        }
        if (other.anchorPoses != null) {
            for (Pose p : other.anchorPoses) {
                this.anchorPoses.add(new Pose(p));
            }
        }
        if (other.referencePoses != null) {
            for (Pose p : other.referencePoses) {
                this.referencePoses.add(new Pose(p));
            }
        }
        if (other.samples != null) {
            for (TimedValue v : other.samples) {
                this.samples.add(new TimedValue(v));
            }
        }
        if (other.readings != null) {
            for (TimedValue v : other.readings) {
                this.readings.add(new TimedValue(v));
            }
        }
        if (other.batches != null) {
            for (TimedValue v : other.batches) {
                this.batches.add(new TimedValue(v));
            }
        }
        if (other.markers != null) {
            for (TimedValue v : other.markers) {
                this.markers.add(new TimedValue(v));
            }
        }
        if (other.waypoints != null) {
            for (PositionFix p : other.waypoints) {
                // Waypoints are rebuilt from x, y, z and timestamp only, so any other field a
                // source fix holds is not carried over.
                this.waypoints.add(new PositionFix(p.x, p.y, p.z, p.timestamp));
            }
        }

    }
}
