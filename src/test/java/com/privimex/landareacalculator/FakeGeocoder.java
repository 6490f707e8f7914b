package com.privimex.landareacalculator;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

/**
 * Test shadow: every Geocoder answers with the addresses a test sets, or fails with an
 * IOException when it sets none (Robolectric's own shadow fakes neither lookup by name nor a
 * lookup made by a Geocoder the test cannot reach).
 */
@Implements(Geocoder.class)
public class FakeGeocoder {
    static List<Address> found;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (found == null) throw new IOException("no geocoder backend");
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        if (found == null) throw new IOException("no geocoder backend");
        return found;
    }
}
