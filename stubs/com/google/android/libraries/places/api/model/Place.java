/*
 * Stand-in for the Places SDK's Place (a Google server, not reachable here): the name and position
 * of a place found by the stand-in widgets.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public enum Field {
        ID, NAME, PHOTO_METADATAS, LAT_LNG
    }
}
