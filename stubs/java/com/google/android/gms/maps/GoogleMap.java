// Stand-in for Google Maps' GoogleMap (Play services maps, not served by a public registry). It keeps the camera,
// the markers and the listeners, computes the projection from the camera and the view size, and draws the markers
// on a plain view: a drag scrolls, a pinch zooms, a tap on a marker calls the marker listener. No map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private int mapType;

    GoogleMap(Context context) {
        view = new Surface(context);
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    /** Applies the update at once; the camera listener hears of it from the main looper, as with the real map. */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        if (update.scrollX != 0 || update.scrollY != 0) {
            target = getProjection().fromScreen(view.getWidth() / 2.0 + update.scrollX, view.getHeight() / 2.0 + update.scrollY);
        }
        camera = new CameraPosition(target, Float.isNaN(update.zoom) ? camera.zoom : Math.max(2, Math.min(21, update.zoom)));
        view.invalidate();
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps to the new camera at once, unlike the real map, which moves the camera there
        // smoothly over time.
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    private final class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY, downX, downY;

        Surface(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    moveCamera(CameraUpdateFactory.zoomTo(camera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2))));
                    return true;
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mapType == MAP_TYPE_HYBRID ? Color.rgb(60, 90, 60) : Color.rgb(230, 230, 220));
            Projection projection = getProjection();
            for (Marker marker : markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                Bitmap icon = marker.getIconBitmap();
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    // With no icon, a 12 px red dot is drawn in place of the real map's default
                    // red pin.
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only drag and pinch are handled here; the real map also zooms on a double tap and
            // can rotate and tilt.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    moveCamera(CameraUpdateFactory.scrollBy(lastX - event.getX(), lastY - event.getY()));
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                    Marker hit = markerAt(event.getX(), event.getY());
                    if (hit != null && markerClickListener != null) {
                        // The listener's return value is ignored, while the real map, on false,
                        // centres the camera on the marker and opens its info window.
                        markerClickListener.onMarkerClick(hit);
                    }
                }
                break;
            }
            return true;
        }

        /** The topmost marker whose icon (or a 48 px square for the dot) covers the point. */
        private Marker markerAt(float x, float y) {
            Projection projection = getProjection();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                Point p = projection.toScreenLocation(marker.getPosition());
                Bitmap icon = marker.getIconBitmap();
                int w = icon != null ? icon.getWidth() : 48, h = icon != null ? icon.getHeight() : 48;
                if (Math.abs(x - p.x) <= Math.max(w / 2, 24) && y <= p.y + 24 && y >= p.y - Math.max(h, 48)) {
                    return marker;
                }
            }
            return null;
        }
    }
}
