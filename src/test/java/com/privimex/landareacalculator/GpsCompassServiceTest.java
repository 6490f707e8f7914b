/*
 * Drives GpsCompassService by hand. ask() sends an intent that carries a fixed location and a
 * result receiver, and the tests then read back the result code and bundle that the service
 * delivers. The FakeGeocoder shadow answers the position string with a chosen address, or fails
 * outright when no list is set.
 */
package com.privimex.landareacalculator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class GpsCompassServiceTest {
    /**
     * Starts at -1 so that a test which gets no answer cannot pass on 0 or 1.
     */
    private int code = -1;
    private Bundle data;

    private void ask() {
        Location location = new Location("gps");
        location.setLatitude(21.0285);
        location.setLongitude(105.8542);
        Intent intent = new Intent()
                .putExtra("com.directionalcompass.compassmaps.LOCATION_DATA_EXTRA", location)
                .putExtra("com.directionalcompass.compassmaps.RECEIVER", new ResultReceiver(null) {
                    // With a null Handler the receiver runs onReceiveResult on the sending thread,
                    // so code and data are set before onHandleIntent returns.
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        code = resultCode;
                        data = resultData;
                    }
                });
        // onHandleIntent is called directly on the test thread after create().
        Robolectric.buildService(GpsCompassService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void answersTheAddressFound() {
        Address address = new Address(Locale.US);
        address.setFeatureName("12");
        address.setThoroughfare("Trang Tien");
        address.setLocality("Hanoi");
        address.setCountryName("Vietnam");
        // Double concatenation gives "21.0285,105.8542", the same string the shadow builds from
        // ask()'s location, so the address is returned.
        FakeGeocoder.asked = "21.0285,105.8542";
        FakeGeocoder.found = Collections.singletonList(address);
        ask();
        assertEquals(0, code);
        assertEquals("Trang Tien", data.getString("com.directionalcompass.compassmaps.RESULT_DATA_KEY"));
        // The full line starts with a space and joins the feature name, street, locality and
        // country.
        assertEquals(" 12 Trang Tien Hanoi Vietnam", data.getString("com.directionalcompass.compassmaps.RESULT_DATA_KEY_FULL"));
    }

    @Test
    public void answersTheFailureWhenTheGeocoderFails() {
        // A null list makes the shadow throw IOException, which the service reports as code 1 with
        // a message.
        FakeGeocoder.found = null;
        ask();
        assertEquals(1, code);
        assertEquals("The address service is not available", data.getString("com.directionalcompass.compassmaps.RESULT_DATA_KEY"));
    }
}
