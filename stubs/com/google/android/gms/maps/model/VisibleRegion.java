/*
 * Stand-in for the Google Maps SDK's VisibleRegion (play-services-maps needs Google Play
 * services): the bounds of what the map view shows.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
