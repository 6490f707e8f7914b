/*
 * Runs the GPS area screen and the GPS distance screen under Robolectric. It feeds them location
 * fixes and clicks, then checks the points recorded, the labels, which tools are visible, the
 * saved settings and opened .wgs files. open() grants both location permissions and enables the
 * GPS provider before it builds the activity. fix() turns metre offsets into a Location for the
 * shadow LocationManager, and click() presses a view. Each helper idles the main looper
 * afterwards, so posted work has run before an assertion. The time field is shared by every fix in
 * a test, so fixes arrive in order.
 */
package com.privimex.landareacalculator;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.privimex.landareacalculator.trupiviots.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The two walking screens as the menu opens them, with permission granted and GPS fixes fed to
 * the LocationManager. Fixes are given in metres north and east of 21.0285, 105.8542.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsMapScreensTest {
    /**
     * The origin of every fix; the offsets in fix() and in the wgs() lines are added to it.
     */
    private static final double LAT = 21.0285, LNG = 105.8542;
    /**
     * Degrees of latitude per metre north, so 100 m north adds about 0.000899 degrees.
     */
    private static final double M_LAT = 1 / 111194.93;
    /**
     * A degree of longitude shrinks by cos(latitude), so an eastward metre needs more degrees. At
     * 21.0285° the cosine is about 0.9334, which gives roughly 9.635e-6 degrees per metre.
     */
    private static final double M_LNG = M_LAT / Math.cos(Math.toRadians(LAT));

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
    /**
     * Elapsed-realtime stamp of the last fix; each fix() adds 3 s, so stamps strictly increase
     * within a test.
     */
    private long time;

    /**
     * Permissions and the enabled GPS provider are set before setup() so the activity sees them
     * while it is created; idling afterwards lets callbacks posted during setup run.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    /**
     * Converts metres north and east into a GPS-provider Location. For example, fix(0, 100) gives
     * LNG + 100 * M_LNG, about 0.00096 degrees east. The Location is delivered through the shadow
     * LocationManager.
     */
    private void fix(double north, double east) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(LAT + north * M_LAT);
        location.setLongitude(LNG + east * M_LNG);
        location.setElapsedRealtimeNanos(time += 3_000_000_000L);
        shadowOf(lm).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Writes each line plus a newline to plot.wgs in the cache dir, replacing any earlier content,
     * and returns its file Uri; the lines use the name;lat;lng;0 layout.
     */
    private Uri wgs(String... lines) throws Exception {
        File file = new File(app.getCacheDir(), "plot.wgs");
        try (FileWriter writer = new FileWriter(file)) {
            for (String line : lines) writer.write(line + "\n");
        }
        return Uri.fromFile(file);
    }

    @Test
    public void areaRecordingStartsOnTheFirstFixAndAddsFixesThreeMetresApart() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        // Hectares are chosen before any fix, so the label at the end reads in ha.
        click(activity, R.id.chip_ha);
        fix(0, 0);
        assertEquals(1, activity.editView.getCount());
        // The first fix centres the camera on itself at zoom 16.
        assertEquals(16, activity.getMap().getCameraPosition().zoom, 0);
        assertEquals(LAT, activity.getMap().getCameraPosition().target.latitude, 1e-9);
        // Two metres east is under the three-metre spacing, so no point is added.
        fix(0, 2);
        assertEquals(1, activity.editView.getCount());
        fix(0, 100);
        fix(100, 0);
        // Fixes at (0,0), (0,100) and (100,0) make a right triangle with 100 m legs: 100 × 100 / 2
        // = 5,000 m², shown as 0.500 ha.
        assertEquals(3, activity.editView.getCount());
        assertEquals("Area: 0.500ha", text(activity, R.id.distance));
    }

    @Test
    public void areaRecordingStartsWhenTheMapWasZoomedInBeforeTheFirstFix() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        // The camera is already at zoom 16 before any fix; recording must still begin on the first
        // fix and then take the one 100 m away.
        activity.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 16));
        fix(0, 0);
        fix(0, 100);
        assertEquals(2, activity.editView.getCount());
    }

    @Test
    public void aPointAtMyLocationStaysInTheTraceAfterARotation() throws Exception {
        // Each screen is built through a controller rather than open(), because TapScreens.rotate
        // needs the controller; only permissions are granted here.
        for (Class<? extends Activity> type : Arrays.asList(GPSAreaActivity.class, Map4GPSDistanceMapActivity.class)) {
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            shadowOf(getMainLooper()).idle();
            GoogleMap map = (GoogleMap) type.getMethod("getMap").invoke(controller.get());
            fix(0, 0);
            ((GoogleMap.OnMyLocationButtonClickListener) TapScreens.stored(map, "onMyLocationButtonClickListener"))
                    .onMyLocationButtonClick();
            // After a fix and a press of the my-location button, the screen that rotate hands back
            // must still hold one marker and centre on the fix.
            GoogleMap restored = (GoogleMap) type.getMethod("getMap").invoke(TapScreens.rotate((ActivityController) controller, type));
            assertEquals(type.getSimpleName(), 1, ((List<?>) TapScreens.stored(restored, "markers")).size());
            assertEquals(LAT, restored.getCameraPosition().target.latitude, 1e-9);
        }
    }

    @Test
    public void approximateLocationAloneIsAskedForOnceOnEveryMapScreen() throws Exception {
        // Only approximate location is granted, so pressing my-location makes each map screen ask
        // for permission.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        for (Class<? extends Activity> type : Arrays.asList(GPSAreaActivity.class, Map4GPSDistanceMapActivity.class,
                Map4DistanceMapActivity.class, Map3.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            shadowOf(getMainLooper()).idle();
            GoogleMap map = (GoogleMap) type.getMethod("getMap").invoke(activity);
            ((GoogleMap.OnMyLocationButtonClickListener) TapScreens.stored(map, "onMyLocationButtonClickListener"))
                    .onMyLocationButtonClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // The answer grants the first permission and denies the second. That must not trigger
            // another request, so the last recorded request stays the same object.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertSame(type.getSimpleName(), asked, shadowOf(activity).getLastRequestedPermission());
        }
    }

    @Test
    public void stopIgnoresFixesUntilStartAndShowsTheTools() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        fix(0, 0);
        // While recording, the tools row is hidden; stop shows it together with the start button.
        assertEquals(View.GONE, shown(activity, R.id.ll_tools));
        click(activity, R.id.img_stop);
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_tools));
        assertEquals(View.VISIBLE, shown(activity, R.id.img_start));
        // A fix 100 m away while stopped is ignored, leaving one point. After start, the same
        // position is taken, because it is still 100 m from the only point.
        fix(0, 100);
        assertEquals(1, activity.editView.getCount());
        click(activity, R.id.img_start);
        fix(0, 100);
        assertEquals(2, activity.editView.getCount());
    }

    @Test
    public void undoAfterStopLeavesSelectAndUndoOnScreen() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        fix(0, 0);
        fix(0, 100);
        click(activity, R.id.img_stop);
        // Undo removes the point 100 m east, and the select and undo controls must stay visible
        // after it.
        click(activity, R.id.ll_undo);
        assertEquals(1, activity.editView.getCount());
        assertTrue(activity.findViewById(R.id.ll_select).isShown());
        assertTrue(activity.findViewById(R.id.ll_undo).isShown());
    }

    @Test
    public void unitsTabShowsTheRecordedAreaAndDimsTheDistanceTab() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        fix(0, 0);
        fix(0, 100);
        fix(100, 0);
        // Opening the distance tab and then the units tab should leave the distance tab unlit, in
        // black.
        click(activity, R.id.ll_distance);
        click(activity, R.id.ll_unit);
        // The 5,000 m² triangle shows as 4,999.99 m², and 0.5 ha on the next line. 340.95 m is
        // close to the triangle's closed perimeter of 100 + 100 + 141.4 m.
        assertTrue(text(activity, R.id.area).startsWith("4,999.99 m²\n0.5 ha"));
        assertTrue(text(activity, R.id.distance_unit).startsWith("340.95 m"));
        assertEquals(ContextCompat.getColor(activity, R.color.black),
                activity.<TextView>findViewById(R.id.tv_distance).getCurrentTextColor());
    }

    @Test
    public void unitsDialogChoosesAcres() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        // With no points, picking acres in the units dialog relabels the zero area with three
        // decimals, and 5 is stored under default_square_unit.
        shadowOf(activity).clickMenuItem(R.id.action_units);
        ShadowDialog.getLatestDialog().findViewById(R.id.rad_ac).performClick();
        assertEquals("Area: 0.000ac", text(activity, R.id.distance));
        assertEquals(5, Config.getConfigStorage(activity).getInt("default_square_unit", 0));
    }

    @Test
    public void myLocationMenuTogglesTheLayer() throws Exception {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        // The layer state is read from the map's myLocationEnabled field; on this screen it starts
        // on, and each menu press flips it.
        Field enabled = GoogleMap.class.getDeclaredField("myLocationEnabled");
        enabled.setAccessible(true);
        assertTrue(enabled.getBoolean(activity.getMap()));
        shadowOf(activity).clickMenuItem(R.id.acction_current);
        assertFalse(enabled.getBoolean(activity.getMap()));
        shadowOf(activity).clickMenuItem(R.id.acction_current);
        assertTrue(enabled.getBoolean(activity.getMap()));
    }

    @Test
    public void backClosesTheAreaScreen() {
        GPSAreaActivity activity = open(GPSAreaActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wgsFileOpensAsTheArea() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://files/plot.wgs"), "application/octet-stream");
        // Four activities answer a VIEW intent for a .wgs content Uri of octet-stream type.
        assertEquals(4, app.getPackageManager().queryIntentActivities(view, 0).size());
        // The three corners, at the origin, 100 m east and 100 m north, give the same 5,000 m²
        // triangle as the recording test.
        view = new Intent(Intent.ACTION_VIEW, wgs("A;" + LAT + ";" + LNG + ";0",
                "B;" + LAT + ";" + (LNG + 100 * M_LNG) + ";0", "C;" + (LAT + 100 * M_LAT) + ";" + LNG + ";0"),
                app, GPSAreaActivity.class);
        GPSAreaActivity activity = open(GPSAreaActivity.class, view);
        assertEquals(3, activity.editView.getCount());
        assertEquals("Area: 5,000m²", text(activity, R.id.distance));
    }

    @Test
    public void startChecksTheLocationSettings() {
        Map4GPSDistanceMapActivity activity = open(Map4GPSDistanceMapActivity.class);
        // With GPS enabled, start switches to recording: stop becomes visible, and start and the
        // tools are hidden.
        click(activity, R.id.img_start);
        assertEquals(View.VISIBLE, shown(activity, R.id.img_stop));
        assertEquals(View.GONE, shown(activity, R.id.img_start));
        assertEquals(View.GONE, shown(activity, R.id.ll_tools));

        // With the GPS provider turned off, start instead launches an IntentSender request under
        // request code 214.
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        click(activity, R.id.img_start);
        assertEquals(214, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void distanceRecordingShowsTheLengthInTheChosenUnit() {
        Map4GPSDistanceMapActivity activity = record();
        // The units tab measures this path as 199.72 m; 199.72 / 0.3048 ≈ 655.3, shown as 655 ft.
        click(activity, R.id.chip_fit);
        assertEquals("Distance: 655ft", text(activity, R.id.distance));
    }

    /**
     * Records a 200 m L-shaped path: 100 m east, then 100 m north.
     */
    private Map4GPSDistanceMapActivity record() {
        Map4GPSDistanceMapActivity activity = open(Map4GPSDistanceMapActivity.class);
        fix(0, 0);
        fix(0, 100);
        fix(100, 100);
        return activity;
    }

    @Test
    public void selectNextUndoAndDeleteThePoint() {
        Map4GPSDistanceMapActivity activity = record();
        click(activity, R.id.img_stop);
        // Select picks the first point, the origin, whose lat,lng shows in tv_choose.
        click(activity, R.id.ll_select);
        assertEquals(LAT + "," + LNG, text(activity, R.id.tv_choose));
        // Deleting the origin leaves only the 100 m leg north; undo then restores the full 200 m
        // path.
        click(activity, R.id.ll_delete);
        assertEquals("Distance: 100m", text(activity, R.id.distance));
        click(activity, R.id.ll_undo);
        assertEquals("Distance: 200m", text(activity, R.id.distance));
    }

    @Test
    public void distanceTabIsLitAndUnitsTabShowsTheRecordedLength() {
        Map4GPSDistanceMapActivity activity = record();
        // While recording, the distance tab is lit in colorPrimary before any tab is pressed.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary),
                activity.<TextView>findViewById(R.id.tv_distance).getCurrentTextColor());
        click(activity, R.id.ll_unit);
        assertTrue(text(activity, R.id.distance_unit).startsWith("199.72 m\n0.2 km"));
    }

    @Test
    public void savePointStoresTheLastFix() {
        Map4GPSDistanceMapActivity activity = open(Map4GPSDistanceMapActivity.class);
        fix(0, 0);
        click(activity, R.id.btn_save_point);
        // The toast joins the last fix's latitude and longitude with a comma after "Add".
        assertEquals("Add " + LAT + "," + LNG, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTypeIsKeptForTheNextScreen() {
        // Satellite chosen on one screen must be the map type of a fresh screen of the same class.
        click(open(Map4GPSDistanceMapActivity.class), R.id.img_satallite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, open(Map4GPSDistanceMapActivity.class).getMap().getMapType());
    }

    @Test
    public void aWgsFileThatCannotBeReadOpensAnEmptyLength() {
        // gone.wgs is never written, so it cannot be read; the screen must still open with zero
        // length and a working units panel.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(app.getCacheDir(), "gone.wgs")),
                app, Map4GPSDistanceMapActivity.class);
        Map4GPSDistanceMapActivity activity = open(Map4GPSDistanceMapActivity.class, view);
        assertEquals("Distance: 0m", text(activity, R.id.distance));
        click(activity, R.id.ll_unit);
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_detail_unit));
    }

    @Test
    public void wgsFileOpensAsTheLength() throws Exception {
        // Two points 100 m apart north to south give a length of 100 m.
        Intent view = new Intent(Intent.ACTION_VIEW, wgs("A;" + LAT + ";" + LNG + ";0",
                "B;" + (LAT + 100 * M_LAT) + ";" + LNG + ";0"), app, Map4GPSDistanceMapActivity.class);
        Map4GPSDistanceMapActivity activity = open(Map4GPSDistanceMapActivity.class, view);
        assertEquals(2, activity.editView.getCount());
        assertEquals("Distance: 100m", text(activity, R.id.distance));
    }
}
