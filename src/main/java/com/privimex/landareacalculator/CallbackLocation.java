package com.privimex.landareacalculator;

import android.location.Location;

/**
 * Receives the current location once it is known.
 */
public interface CallbackLocation {
    void gotLocation(Location location);
}
