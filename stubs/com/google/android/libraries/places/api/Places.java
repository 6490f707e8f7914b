/*
 * Stand-in for the Places SDK's Places (a Google server, not reachable here). The stand-in
 * widgets look places up with android.location.Geocoder, which needs no key.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        initialized = true;
    }
}
