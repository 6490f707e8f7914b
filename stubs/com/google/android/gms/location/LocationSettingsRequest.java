package com.google.android.gms.location;

import java.util.Collection;

/**
 * Stand-in for Google Play services' LocationSettingsRequest (play-services-location). Every
 * request the app checks asks for high accuracy, and the stand-in check (LocationServices) only
 * asks whether the GPS provider is on, so the requests and the always-show flag are not kept.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder addAllLocationRequests(Collection<LocationRequest> requests) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
