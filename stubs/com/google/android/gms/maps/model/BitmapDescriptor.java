/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor (play-services-maps needs Google Play
 * services): the stand-in map draws no markers, so it keeps nothing of the image it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
