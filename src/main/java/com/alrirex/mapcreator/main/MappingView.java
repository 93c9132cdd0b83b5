/*
 * Draws the floor plan and holds the paths shown over it for the mapping screen. Segments live in
 * two lists: those recorded on the device and those loaded from the server. Their points are
 * cached per segment object and filled on demand from the segment's JSON content. Drawing and hit
 * tests convert every point from image pixels to view pixels through the activity, so activity
 * must be set before a path is drawn. List changes call postInvalidate, which may be called off
 * the UI thread.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alrirex.mapcreator.model.DataType;
import com.alrirex.mapcreator.model.Point2D;
import com.alrirex.mapcreator.model.Segment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapping screen's floor plan with the recorded paths drawn on it: map paths cyan, test paths
 * green, paths from the server grey, the selected one red, the one being recorded magenta. Path
 * points are in full-resolution image pixels.
 */
public class MappingView extends ImageView {
    /**
     * Set by the owner after inflation. While it is null, onDraw draws only the image.
     */
    MappingActivity activity;
    private final List<Segment> recordedSegments = new ArrayList<Segment>();
    private List<Segment> backendSegments = new ArrayList<Segment>();
    /**
     * Keyed by object identity, so two equal segments that are different objects keep separate
     * point lists.
     */
    private final Map<Segment, List<Point2D>> points = new IdentityHashMap<Segment, List<Point2D>>();
    private Segment selectedSegment;
    private boolean modified;
    /** The path being recorded, null when not recording. */
    Segment currentSegment;
    /** The tapped point waiting to be added to currentSegment, or null. */
    float[] selectedPoint;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MappingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width sets the thickness of the lines between points. With Paint's default fill
        // style, the point circles are solid.
        paint.setStrokeWidth(4.0f);
    }

    public void removeSegment(Segment segment) {
        // The segment is removed from both lists and loses its cached points, so callers need not
        // know which list holds it.
        recordedSegments.remove(segment);
        backendSegments.remove(segment);
        points.remove(segment);
        postInvalidate();
    }

    public List<Segment> getRecordedSegments() {
        return recordedSegments;
    }

    public List<Segment> getBackendSegments() {
        return backendSegments;
    }

    public void setBackendSegments(List segments) {
        // A copy is kept, so later changes to the caller's list do not reach the view. Null gives
        // an empty list.
        backendSegments = segments == null ? new ArrayList<Segment>() : new ArrayList<Segment>(segments);
        postInvalidate();
    }

    public void setSelectedSegment(Segment segment) {
        selectedSegment = segment;
        postInvalidate();
    }

    public Segment getSelectedSegment() {
        return selectedSegment;
    }

    /** Modified: the paths changed since the map was last generated. */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * The points of a segment: those recorded here, or those read from its content, a JSON array
     * of {"x","y","timestamp"}. Content that cannot be read gives no points.
     */
    List<Point2D> pointsOf(Segment segment) {
        List<Point2D> list = points.get(segment);
        // The cache is rebuilt when there is no entry, or when the cached list is empty and the
        // segment now has content, for example when the content arrived after an earlier lookup
        // found none.
        if (list == null || list.isEmpty() && segment.content != null) {
            list = new ArrayList<Point2D>();
            if (segment.content != null) {
                try {
                    JSONArray array = new JSONArray(segment.content);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // x and y must be present as numbers. optLong gives 0 for a missing
                        // timestamp.
                        Point2D p = new Point2D((float) o.getDouble("x"), (float) o.getDouble("y"));
                        p.timestamp = o.optLong("timestamp");
                        list.add(p);
                    }
                } catch (JSONException e) {
                    // One bad entry discards every point read so far, so a segment is drawn whole
                    // or not at all.
                    list.clear();
                }
            }
            // An empty list is cached too. For a segment without content, later calls return it
            // without parsing.
            points.put(segment, list);
        }
        return list;
    }

    /** Writes the points of a segment into its content. */
    static String toContent(List<Point2D> list) {
        // Uses the same keys that pointsOf reads, so content written here parses back into the
        // same points.
        JSONArray array = new JSONArray();
        try {
            for (Point2D p : list) {
                array.put(new JSONObject().put("x", p.coordX).put("y", p.coordY).put("timestamp", p.timestamp));
            }
        } catch (JSONException e) {
            // JSONObject.put rejects NaN or infinite coordinates; that failure surfaces as an
            // unchecked exception.
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }

    /** The segment with a point within radius view pixels of (x, y), or null. */
    Segment findSegmentAt(float x, float y, float radius) {
        // Recorded segments are searched before server ones, in list order, and the first point
        // within the radius wins, not the nearest. With radius 30, a recorded point 20 px away
        // beats a server point 5 px away.
        List<Segment> all = new ArrayList<Segment>(recordedSegments);
        all.addAll(backendSegments);
        for (Segment s : all) {
            for (Point2D p : pointsOf(s)) {
                float[] v = activity.imagePointToView(this, p.coordX, p.coordY);
                // Distances are measured in view pixels, so the hit area keeps the same size at
                // any zoom.
                if (Math.hypot(v[0] - x, v[1] - y) < radius) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (activity == null || activity.mapImage == null) {
            return;
        }
        // Draw order sets the stacking: server paths lie under recorded ones, the selected segment
        // is drawn again in red over its own colour, and the path being recorded and the tapped
        // point go on top.
        for (Segment s : backendSegments) {
            drawPath(canvas, s, Color.GRAY);
        }
        for (Segment s : recordedSegments) {
            drawPath(canvas, s, s.dataType == DataType.TEST_DATA ? Color.GREEN : Color.CYAN);
        }
        if (selectedSegment != null) {
            drawPath(canvas, selectedSegment, Color.RED);
        }
        if (currentSegment != null) {
            drawPath(canvas, currentSegment, Color.MAGENTA);
        }
        if (selectedPoint != null) {
            float[] v = activity.imagePointToView(this, selectedPoint[0], selectedPoint[1]);
            paint.setColor(Color.RED);
            // A radius of 12 against 6 for path points makes the tapped point stand out.
            canvas.drawCircle(v[0], v[1], 12.0f, paint);
        }
    }

    private void drawPath(Canvas canvas, Segment segment, int color) {
        paint.setColor(color);
        // Each point gets a circle and consecutive points are joined by lines; a segment with one
        // point draws only its circle.
        float[] last = null;
        for (Point2D p : pointsOf(segment)) {
            float[] v = activity.imagePointToView(this, p.coordX, p.coordY);
            canvas.drawCircle(v[0], v[1], 6.0f, paint);
            if (last != null) {
                canvas.drawLine(last[0], last[1], v[0], v[1], paint);
            }
            last = v;
        }
    }
}
