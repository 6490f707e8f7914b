/*
 * Declares a LocationPermissionCallback implementation whose class body adds no members.
 */
package com.privimex.landareacalculator;

import app.ui.LocationPermissionCallback;

public final class Map4DistanceMapActivity$PermissionGrantedCallback implements LocationPermissionCallback
    {
    }
