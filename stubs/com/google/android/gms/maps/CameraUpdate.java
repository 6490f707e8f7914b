/*
 * Stand-in for the Google Maps SDK's CameraUpdate (play-services-maps needs Google Play services):
 * a change of camera, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /**
     * width and height are the map view's size less the map padding.
     */
    abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
