/*
 * Stand-in for the Google Maps SDK's Projection (play-services-maps needs Google Play services).
 * Web Mercator: at zoom z the world is 256 * 2^z pixels square, and the camera target sits at the
 * centre of the map view less its padding. Bearing and tilt are not applied.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE = 256.0;
    // Mercator stretches to infinity at the poles; the square world ends here
    private static final double MAX_LATITUDE = 85.0511287798;

    private final double scale;
    private final double targetX;
    private final double targetY;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height, int left, int top, int right, int bottom) {
        scale = Math.pow(2, camera.zoom);
        targetX = worldX(camera.target.longitude) * scale;
        targetY = worldY(camera.target.latitude) * scale;
        centreX = left + (width - left - right) / 2.0;
        centreY = top + (height - top - bottom) / 2.0;
        this.width = width;
        this.height = height;
    }

    /**
     * Of the world's copies side by side, the one nearest the camera target is used.
     */
    public Point toScreenLocation(LatLng location) {
        double world = TILE * scale;
        double dx = worldX(location.longitude) * scale - targetX;
        dx -= Math.floor(dx / world + 0.5) * world;
        double dy = worldY(location.latitude) * scale - targetY;
        return new Point((int) Math.round(centreX + dx), (int) Math.round(centreY + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude((targetY + point.y - centreY) / scale), longitude((targetX + point.x - centreX) / scale));
    }

    /**
     * When the view is wider than the world, every longitude is visible.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng northWest = fromScreenLocation(new Point(0, 0));
        LatLng southEast = fromScreenLocation(new Point(width, height));
        double west = northWest.longitude;
        double east = southEast.longitude;
        if (width >= TILE * scale) {
            west = -180.0;
            east = Math.nextAfter(180.0, 0.0);
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(southEast.latitude, west), new LatLng(northWest.latitude, east)));
    }

    /**
     * Pixel x of a longitude in the 256-pixel world of zoom 0.
     */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * TILE;
    }

    /**
     * Pixel y of a latitude in the 256-pixel world of zoom 0, 0 at the top.
     */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    static double longitude(double worldX) {
        return worldX / TILE * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / TILE))));
    }
}
