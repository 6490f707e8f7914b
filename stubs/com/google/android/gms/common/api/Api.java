package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api (play-services-base): names a service that a
 * GoogleApiClient connects to. Here only LocationServices.API exists.
 */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        /** Options of an API that takes none. */
        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }
}
