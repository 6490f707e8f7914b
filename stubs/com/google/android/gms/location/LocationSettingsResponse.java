package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsResponse (play-services-location): the
 * success of SettingsClient.checkLocationSettings; the app reads nothing from it.
 */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
