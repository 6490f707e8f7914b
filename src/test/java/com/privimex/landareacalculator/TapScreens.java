package com.privimex.landareacalculator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * What the tests of the two tap screens share: starting a screen as the menu does, taps on the map
 * view, fixes for the GPS provider and a Geocoder that answers from a table.
 */
final class TapScreens {
    // B lies 40 m east of A, C 40 m south of A: a right triangle of 800 m², sides 40 + 40 + 56.57 m
    static final LatLng A = new LatLng(21.0285, 105.8542);
    private static final double D_LAT = 40 / 111194.93;
    static final LatLng B = new LatLng(A.latitude, A.longitude + D_LAT / Math.cos(Math.toRadians(A.latitude)));
    static final LatLng C = new LatLng(A.latitude - D_LAT, A.longitude);

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // a tall screen leaves the map room between the label at the top and the panels below
        RuntimeEnvironment.setQualifiers("h800dp");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The screen's saved state written to a Parcel and read back, as on a rotation, into a new one. */
    static <T extends Activity> T rotate(ActivityController<T> screen, Class<T> type) {
        Bundle state = new Bundle();
        screen.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        T again = Robolectric.buildActivity(type).setup(parcel.readBundle(type.getClassLoader())).get();
        shadowOf(getMainLooper()).idle();
        return again;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Camera on A at zoom 18, then a tap on each point where the map view shows it. */
    static void tap(Activity activity, GoogleMap map, LatLng... points) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 18f));
        View mapView = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.map).requireView();
        int[] at = new int[2];
        mapView.getLocationInWindow(at);
        for (LatLng point : points) {
            Point p = map.getProjection().toScreenLocation(point);
            long t = SystemClock.uptimeMillis();
            View root = activity.getWindow().getDecorView();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x + at[0], p.y + at[1], 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x + at[0], p.y + at[1], 0));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The number in the value label ("Area: 1,234m²"). */
    static double measure(Activity activity) {
        return Double.parseDouble(text(activity, R.id.distance).replaceAll("[^0-9.]", ""));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Object stored(GoogleMap map, String field) throws Exception {
        Field f = GoogleMap.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(map);
    }

    static void grantLocationAndEnableGps() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
