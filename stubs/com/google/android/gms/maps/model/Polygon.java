/*
 * Stand-in for the Google Maps SDK's Polygon (play-services-maps needs Google Play services).
 * GoogleMap.addPolygon makes it; the protected hook lets the map take it off.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private List<LatLng> points;

    protected Polygon(PolygonOptions options) {
        points = new ArrayList<LatLng>(options.points);
    }

    /**
     * A copy of the outline, closed: the first point is repeated at the end.
     */
    public List<LatLng> getPoints() {
        List<LatLng> outline = new ArrayList<LatLng>(points);
        if (!outline.isEmpty()) outline.add(outline.get(0));
        return outline;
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
