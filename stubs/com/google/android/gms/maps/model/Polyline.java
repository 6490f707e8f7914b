/*
 * Stand-in for the Google Maps SDK's Polyline (play-services-maps needs Google Play services).
 * GoogleMap.addPolyline makes it; the protected hook lets the map take it off.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private List<LatLng> points;

    protected Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
    }

    /**
     * A copy: changes to it show only once passed back to setPoints.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public void remove() {
        onRemove();
    }

    protected void onRemove() {
    }
}
