// Stand-in for Google Maps' Projection (Play services maps, not served by a public registry): Web Mercator over the
// map view, 256 * 2^zoom pixels around the world, the camera target at the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Maps screen pixels to LatLng and back with Web Mercator centred on the camera target, reading
 * only its target and zoom, so unlike Google Maps this stub ignores the camera's bearing and tilt.
 */
public final class Projection {
    private final double worldSize, centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.worldSize = 256 * Math.pow(2, camera.zoom);
        this.centerX = (camera.target.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        this.centerY = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    LatLng fromScreen(double x, double y) {
        double worldX = centerX + (x - width / 2.0) / worldSize;
        double worldY = centerY + (y - height / 2.0) / worldSize;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY)))), worldX * 360 - 180);
    }

    public Point toScreenLocation(LatLng location) {
        double sin = Math.sin(Math.toRadians(location.latitude));
        double worldY = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        double worldX = (location.longitude + 180) / 360;
        return new Point((int) Math.round(width / 2.0 + (worldX - centerX) * worldSize),
                (int) Math.round(height / 2.0 + (worldY - centerY) * worldSize));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreen(0, height), fromScreen(width, 0)));
    }
}
