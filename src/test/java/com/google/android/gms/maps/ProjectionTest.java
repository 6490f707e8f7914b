/*
 * Checks the Maps SDK Projection under Robolectric. The test adds a SupportMapFragment to a bare
 * activity, gets the map through getMapAsync and moves the camera to a fixed target at zoom 17. It
 * then checks that the target lands at the view's centre, that a 100 px step east matches the Web
 * Mercator degree scale, and that a corner point round-trips and lies in the visible region.
 */
package com.google.android.gms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map screens turn taps into positions and positions into screen points (the editors' drag
 * handle) through the Projection: Web Mercator, 256 * 2^zoom pixels round the world, centred on
 * the camera target.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionTest {

    @Test
    public void screenPointsAndPositionsMapBothWays() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                ready[0] = googleMap;
            }
        });
        // getMapAsync hands the map over on the main looper, so the looper must be idled before
        // ready[0] is read or it is still null.
        shadowOf(Looper.getMainLooper()).idle();
        LatLng target = new LatLng(21.0285, 105.8542);
        ready[0].moveCamera(CameraUpdateFactory.newLatLngZoom(target, 17f));
        Projection projection = ready[0].getProjection();

        Point centre = projection.toScreenLocation(target);
        assertEquals(fragment.requireView().getWidth() / 2.0, centre.x, 1);
        assertEquals(fragment.requireView().getHeight() / 2.0, centre.y, 1);
        // 100 px east of the centre is 100 / (256 * 2^17) of the world's 360 degrees
        LatLng east = projection.fromScreenLocation(new Point(centre.x + 100, centre.y));
        // 256 << 17 is 33,554,432 px for 360 degrees, so 100 px is about 0.0010729 degrees of
        // longitude.
        assertEquals(target.longitude + 100 * 360.0 / (256 << 17), east.longitude, 1e-5);
        assertEquals(target.latitude, east.latitude, 1e-5);

        Point corner = new Point(10, 20);
        LatLng atCorner = projection.fromScreenLocation(corner);
        assertEquals(corner, projection.toScreenLocation(atCorner));
        // Screen y grows downward and x grows rightward, so the top-left corner is north-west of
        // the centre.
        assertTrue(atCorner.latitude > target.latitude && atCorner.longitude < target.longitude);
        assertTrue(projection.getVisibleRegion().latLngBounds.contains(atCorner));
    }
}
