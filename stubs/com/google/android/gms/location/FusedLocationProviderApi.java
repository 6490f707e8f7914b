package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' FusedLocationProviderApi (play-services-location, reached as
 * LocationServices.FusedLocationApi): updates are the fixes the GPS provider of the client's
 * LocationManager reports, on the calling thread's looper.
 */
public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        LocationServices.getLocationManager(client.getContext()).requestLocationUpdates(
                LocationManager.GPS_PROVIDER, request.interval, request.smallestDisplacement,
                new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                });
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
