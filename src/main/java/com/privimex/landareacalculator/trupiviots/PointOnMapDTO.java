/*
 * Serializable pair of a map zoom level and a LatLng position, filled through the constructor or
 * the setters.
 */
package com.privimex.landareacalculator.trupiviots;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class PointOnMapDTO implements Serializable {
    private static final long serialVersionUID = 8893776842254106407L;
    private float zoom;
    private LatLng latlng;

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public LatLng getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLng latlng) {
        this.latlng = latlng;
    }

    public PointOnMapDTO(float zoom, LatLng ll) {
        super();
        this.zoom = zoom;
        this.latlng = ll;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when no position has been set.
        return "zoom: " + zoom + " lat-lon " + latlng.toString();
    }
}
