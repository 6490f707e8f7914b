/*
 * Implements q4.h_2; g casts its argument to Location and keeps nothing.
 */
package com.privimex.landareacalculator;

import android.location.Location;

public final class LastLocationListener implements q4.h_2 {
    @Override
    public final void g(Object obj) {
        // Any non-null argument that is not a Location throws ClassCastException here.
        Location location = (Location) obj;
    }

}
