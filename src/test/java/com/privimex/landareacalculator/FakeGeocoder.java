package com.privimex.landareacalculator;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Test shadow: every Geocoder answers the name or "lat,lng" position a test asks for with the
 * addresses it sets, any other query with nothing, and fails with an IOException when it sets none
 * (Robolectric's own shadow fakes neither lookup by name nor a lookup made by a Geocoder the test
 * cannot reach).
 */
@Implements(Geocoder.class)
public class FakeGeocoder {
    static String asked;
    static List<Address> found;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return answer(latitude + "," + longitude);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        return answer(name);
    }

    private static List<Address> answer(String query) throws IOException {
        if (found == null) throw new IOException("no geocoder backend");
        return query.equals(asked) ? found : Collections.<Address>emptyList();
    }
}
