/*
 * Drives MapsCompassActivity under Robolectric through its sensors, map camera, buttons, options
 * menu, share intents, place search and Back, and checks the text, camera state or intents that
 * result. Before every test, open() clears the geocoder result list, grants location permissions,
 * registers an accelerometer and a magnetometer, plants a last known GPS fix and only then creates
 * the activity. It ends by draining the main looper. The helpers deliver sensor events, read
 * TextView text and click a view followed by a looper drain, so posted work has run before each
 * assertion. The tests read the activity's mMap and destination fields directly.
 */
package com.privimex.landareacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class MapsCompassActivityTest {
    /**
     * The application context reaches the sensor and location managers whose shadows are
     * configured before the activity exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built through ShadowSensor so they can be added to the shadow sensor manager; send()
     * addresses events to these same objects.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private MapsCompassActivity activity;
    /**
     * Result code of the latest search(), kept in a field because search() returns only the result
     * intent.
     */
    private int searchCode;

    @Before
    public void open() {
        // found is static on the geocoder shadow, so it is reset here or a list set by an earlier
        // test would carry over.
        FakeGeocoder.found = Collections.emptyList();
        // Granted before setupActivity so both permissions are already held while the activity is
        // being created.
        shadowOf((android.app.Application) context).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both sensors are added before the activity starts so they exist when it looks them up;
        // sendSensorEventToListeners only reaches listeners that are registered.
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        // This fix (21.0285, 105.8542) is the position zoomRecentreAndMapTypeFromTheMenu expects
        // as the first camera target and as the target of the location button.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.0285);
        fix.setLongitude(105.8542);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // setupActivity runs create, start and resume, and idle() then runs whatever those
        // callbacks posted to the main looper.
        activity = Robolectric.setupActivity(MapsCompassActivity.class);
        idle();
    }

    /**
     * Runs the tasks queued on the main looper so posted UI updates have happened before a test
     * reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every event carries the same timestamp of 1 and goes only to listeners registered for the
     * given sensor.
     */
    private void send(Sensor sensor, float... values) {
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build(), sensor);
    }

    /**
     * The view must be a TextView, otherwise the cast throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void sensorsTurnTheCompassAndMoveTheBubble() {
        // tilted 30° to the side: the bubble slides half its free travel along x
        send(accelerometer, 4.905f, 0f, 8.496f);
        // The ring container is the parent whose size bounds how far the bubble may move.
        View bundle = activity.findViewById(R.id.rl_bundle);
        View ball = activity.findViewById(R.id.iv_ball_maps);
        // The animation set on the bubble is driven by hand: initialize with child and parent
        // sizes resolves any relative values, the call at time 0 fixes the start time, and the
        // call at getDuration() yields the end state.
        Animation slide = ball.getAnimation();
        slide.initialize(ball.getWidth(), ball.getHeight(), bundle.getWidth(), bundle.getHeight());
        Transformation end = new Transformation();
        slide.getTransformation(0, end);
        slide.getTransformation(slide.getDuration(), end);
        // In the 3x3 matrix, index 2 is the x translation and index 5 the y translation.
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // (80dp ring / 2 - 16dp bubble / 2) * sin 30°, at mdpi
        assertEquals(16f, m[2], 0.5f);
        // With no y component in the reading, the bubble does not move vertically.
        assertEquals(0f, m[5], 0.5f);

        // flat, facing east: magnetic north lies along the device's -x
        for (int i = 0; i < 300; i++) {
            // Gravity lies entirely on z, so the device is flat.
            send(accelerometer, 0f, 0f, 9.81f);
            // The horizontal field is only on −x (the −40 on z is vertical), which puts the
            // heading at 90°.
            send(magnetometer, -30f, 0f, -40f);
        }
        // The degree sign goes into the heading text and again, followed by the compass point,
        // into the direction text.
        assertEquals("90°", text(R.id.tv_handing));
        assertEquals("°E", text(R.id.tv_direction_map));
        // Any animation on the compass image passes; its kind and angle are not checked.
        assertTrue(activity.findViewById(R.id.iv_compass_map).getAnimation() != null);
        // a heading between two whole-degree bounds still gets its compass point
        activity.changeCoordinate(292.5f);
        assertEquals("°NW", text(R.id.tv_direction_map));
    }

    @Test
    public void cameraCentreShowsInThreeFormatsInThePanel() {
        // No idle() follows, so the panel text must already be updated when moveCamera returns.
        activity.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-0.5, -105.25), 10f));
        // 0.5° is 0°30'0 and 105.25° is 105°15'0; the signs are dropped and S/W carry the
        // hemisphere.
        assertEquals("0°30'0 S", text(R.id.tv_lat3));
        assertEquals("105°15'0 W", text(R.id.tv_lon3));
        // The decimal format keeps the sign and six decimal places.
        assertEquals("-0.500000°", text(R.id.tv_lat2));
        assertEquals("-105.250000°", text(R.id.tv_lon2));
        // Degrees plus decimal minutes: 0.5 × 60 = 30.000 and 0.25 × 60 = 15.000, with no sign or
        // hemisphere letter.
        assertEquals("0°30.000", text(R.id.tv_lat1));
        assertEquals("105°15.000", text(R.id.tv_lon1));

        View panel = activity.findViewById(R.id.ll_my_location);
        ImageView arrow = activity.findViewById(R.id.iv_show_title);
        // Successive clicks on the title bar toggle the panel; the arrow's drawable is identified
        // by the resource it was created from.
        click(R.id.rl_show_title);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.ic_collasse, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        click(R.id.rl_show_title);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.ic_expand, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void zoomRecentreAndMapTypeFromTheMenu() {
        GoogleMap map = activity.mMap;
        // The camera starts centred on the last known fix planted in open().
        assertEquals(21.0285, map.getCameraPosition().target.latitude, 0);
        float zoom = map.getCameraPosition().zoom;
        click(R.id.iv_zoom_in_maps);
        // Zoom buttons step by exactly 1, hence the zero tolerance; one in and two out leave zoom
        // − 1.
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0f);
        click(R.id.iv_zoom_out_maps);
        click(R.id.iv_zoom_out_maps);
        assertEquals(zoom - 1, map.getCameraPosition().zoom, 0f);

        // The camera is moved away first so the location button is seen to bring it back to the
        // fix.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(10, 10)));
        click(R.id.iv_location_map);
        assertEquals(21.0285, map.getCameraPosition().target.latitude, 0);
        assertEquals(105.8542, map.getCameraPosition().target.longitude, 0);

        int[] cycle = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN,
                GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID};
        // The map starts as hybrid, so the first menu click goes to normal and the fourth wraps
        // back to hybrid.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        for (int type : cycle) {
            shadowOf(activity).clickMenuItem(R.id.action_type_map);
            assertEquals(type, map.getMapType());
        }
    }

    @Test
    public void sharesTheCentreAsAMapsLinkAndBySms() {
        // The share text below is built from this centre, printed with six decimals.
        activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.8584, 2.2945)));
        click(R.id.ll_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.google.com/maps/place/48.858400,2.294500", share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.ll_sms);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: with no number leaves the recipient empty; the link goes in the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("http://www.google.com/maps/place/48.858400,2.294500", sms.getStringExtra("sms_body"));
    }

    /** Types into the Places stand-in opened for request 113 and hands its answer back. */
    private Intent search(String text) throws InterruptedException {
        click(R.id.iv_search_maps);
        // The intent started for a result is reused to build the autocomplete activity and later
        // to route its result back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        EditText input = places.findViewById(R.id.places_autocomplete_search_input);
        input.setText(text);
        places.findViewById(R.id.places_autocomplete_search_button).performClick();
        // Waits at most 200 × 10ms while the search finishes; the sleep lets work off the main
        // thread progress between drains. If the activity never finishes, the loop just ends.
        for (int i = 0; i < 200 && !places.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        Intent result = shadowOf(places).getResultIntent();
        searchCode = shadowOf(places).getResultCode();
        // receiveResult hands the code and intent back to MapsCompassActivity as the result of its
        // own request.
        shadowOf(activity).receiveResult(request, searchCode, result);
        return result;
    }

    @Test
    public void searchBringsBackThePlaceOrTheErrorStatus() throws InterruptedException {
        // An empty list means the search turns up no place.
        FakeGeocoder.found = Collections.emptyList();
        Intent none = search("nowhere at all");
        assertEquals(AutocompleteActivity.RESULT_ERROR, searchCode);
        // On RESULT_ERROR the status message names the typed query.
        assertEquals("No place found for nowhere at all", Autocomplete.getStatusFromIntent(none).getStatusMessage());
        // A failed search leaves destination unset.
        assertNull(activity.destination);

        Address tower = new Address(Locale.US);
        tower.setFeatureName("Eiffel Tower");
        tower.setLatitude(48.8584);
        tower.setLongitude(2.2945);
        // asked is set to the same text that is typed below.
        FakeGeocoder.asked = "eiffel";
        FakeGeocoder.found = Collections.singletonList(tower);
        search("eiffel");
        assertEquals(Activity.RESULT_OK, searchCode);
        // On success destination holds the feature name of the address found.
        assertEquals("Eiffel Tower", activity.destination);
    }

    @Test
    public void backClosesTheScreenWhenNoInterstitialFills() {
        // init starts the interstitial load and idle() lets it complete without filling anything,
        // so isLoad stays 0 and Back goes straight to finishing the screen.
        InstertialUtils.getShareInstance().init(activity);
        idle();
        activity.onBackPressed();
        assertEquals(0, InstertialUtils.isLoad);
        assertTrue(activity.isFinishing());
    }
}
