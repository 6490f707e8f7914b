/*
 * Drives MainActivity's compass tab under Robolectric with shadow sensors, location and
 * connectivity. The @Before step sets Constant.IS_SENSOR and registers an accelerometer and a
 * magnetometer. openTab grants both location permissions, starts MainActivity and idles the main
 * looper. Each test then feeds sensor events or a simulated GPS fix, clicks views, and checks the
 * resulting text, drawables, dialogs and started activities. IS_SENSOR is static, so a test that
 * needs it false must set it after @Before and before openTab.
 */
package com.privimex.landareacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void sensors() {
        // This flag is shared by every test, so resetting it before each one keeps the false set
        // by the no-sensor test from leaking into later tests.
        Constant.IS_SENSOR = true;
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(magnetometer);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Sensor sensor, float... values) {
        // Builds one event for the given sensor and hands it to the listeners registered on that
        // sensor.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    private MainActivity openTab() {
        // The permissions are granted before setupActivity, so they are already held while
        // MainActivity runs through its start-up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs whatever start-up posted to the main looper, so the views and dialogs the tests
        // read already exist.
        idle();
        return activity;
    }

    @Test
    public void permissionScreenAsksForLocationThenOpensTheCompass() {
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        // Index 1 means the fine location permission is expected second in the requested array.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // Reports both permissions as granted under the activity's own request code, which should
        // lead it to start MainActivity.
        activity.onRequestPermissionsResult(activity.requestCode, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void compassTabShowsHeadingFieldCalibrationAndPosition() {
        MainActivity activity = openTab();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Compass", tabs.getTabAt(0).getText().toString());
        CompassFragment compass = activity.compassFragment;

        for (int i = 0; i < 300; i++) {
            send(accelerometer, 0f, 0f, 9.81f);
            // The device lies flat (gravity along +z) with the horizontal field along -x, so north
            // is to its left and its top points east, 90°. The field strength is sqrt(30² + 40²) =
            // 50 μT.
            send(magnetometer, -30f, 0f, -40f);
        }
        assertEquals("90°E", ((TextView) activity.findViewById(R.id.tvDirection)).getText().toString());
        assertEquals("East", ((TextView) activity.findViewById(R.id.tv_angle)).getText().toString());
        assertEquals("50μT", ((TextView) activity.findViewById(R.id.compass_tv_magnetic)).getText().toString());

        ImageButton calibration = activity.findViewById(R.id.calibrateButton);
        View hint = activity.findViewById(R.id.calibratePromotTextView);
        // LOW accuracy shows the low icon and keeps the calibration hint hidden; UNRELIABLE
        // switches to the info icon and shows the hint.
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals(R.drawable.low, shadowOf(calibration.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals(R.drawable.cpss_infor, shadowOf(calibration.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, hint.getVisibility());

        // 21.5 becomes N 21:30:0 and -105.25 becomes W 105:15:0: the sign picks N/S or E/W, and
        // the fraction 0.25 × 60 gives 15 minutes.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.5);
        fix.setLongitude(-105.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals("N 21:30:0", ((TextView) activity.findViewById(R.id.tv_lt_home)).getText().toString());
        assertEquals("W 105:15:0", ((TextView) activity.findViewById(R.id.tv_long_home)).getText().toString());
    }

    @Test
    public void sharesTheLocationAndOpensTheMapScreens() {
        MainActivity activity = openTab();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.5);
        fix.setLongitude(-105.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The share click starts a chooser, so the text intent is read from its EXTRA_INTENT; the
        // coordinates carry six decimals.
        activity.findViewById(R.id.ll_compass_share_location).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.google.com/maps/place/21.500000,-105.250000", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.ll_left).performClick();
        assertEquals(MapsCompassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_ditance).performClick();
        assertEquals(Map4DistanceMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        // A null active network makes start-up show the no-internet dialog, and its OK button must
        // dismiss it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openTab();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_oke_dialog).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withoutSensorsTheDialogOffersToExit() {
        // This is set after @Before, so only this test starts without sensors; the dialog's exit
        // button must finish the activity.
        Constant.IS_SENSOR = false;
        MainActivity activity = openTab();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_exit_dialog).performClick();
        assertTrue(activity.isFinishing());
    }
}
