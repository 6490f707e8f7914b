/*
 * Hands requests to the GPS provider without checking the client's connection, unlike Play
 * services, which throws IllegalStateException for a client that is not connected.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi (play-services-location, reached as
 * LocationServices.FusedLocationApi): updates are the fixes the GPS provider of the client's
 * LocationManager reports, on the calling thread's looper.
 */
public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener fixes = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, fixes);
        LocationServices.getLocationManager(client.getContext()).requestLocationUpdates(
                LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement, fixes);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener fixes = listeners.remove(listener);
        if (fixes != null) {
            LocationServices.getLocationManager(client.getContext()).removeUpdates(fixes);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
