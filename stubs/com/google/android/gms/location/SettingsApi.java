package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for Google Play services' SettingsApi (play-services-location, reached as
 * LocationServices.SettingsApi): the same check as SettingsClient, its status handed back as a
 * LocationSettingsResult.
 */
public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        return new PendingResult<>(new LocationSettingsResult(LocationServices.checkLocationSettings(client.getContext())));
    }
}
