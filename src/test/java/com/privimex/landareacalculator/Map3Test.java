/*
 * Exercises the tap-to-measure area screen Map3 through the shared TapScreens helpers. Taps at A,
 * B and C build a polygon, and the tests check the area label, point selection, delete and undo,
 * and the unit and map-type choices kept across starts. They also cover the units panel, place
 * search, saved points, the my-location layer, banners and opening a shared .wgs file. The unit
 * and map-type tests open a second Map3 to read what the first stored. A, B and C are three
 * corners of the 40 m square built in the last test.
 */
package com.privimex.landareacalculator;

import static android.os.Looper.getMainLooper;
import static com.privimex.landareacalculator.TapScreens.A;
import static com.privimex.landareacalculator.TapScreens.B;
import static com.privimex.landareacalculator.TapScreens.C;
import static com.privimex.landareacalculator.TapScreens.click;
import static com.privimex.landareacalculator.TapScreens.measure;
import static com.privimex.landareacalculator.TapScreens.open;
import static com.privimex.landareacalculator.TapScreens.stored;
import static com.privimex.landareacalculator.TapScreens.tap;
import static com.privimex.landareacalculator.TapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privimex.landareacalculator.trupiviots.GPoint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class Map3Test {

    @Test
    public void tapsDrawThePolygonAndTheLabelShowsItsArea() throws Exception {
        Map3 screen = open(Map3.class);
        // A, B and C form a right triangle with 40 m legs, so the measured area should be 40 × 40
        // / 2 = 800 m², within 15 m².
        tap(screen, screen.getMap(), A, B, C);
        assertEquals(3, screen.editView.getCount());
        assertEquals(1, ((List<?>) stored(screen.getMap(), "polygons")).size());
        assertTrue(text(screen, R.id.distance).startsWith("Area: "));
        assertEquals(800, measure(screen), 15);
    }

    @Test
    public void nextShowsThePointThenDeleteAndUndo() {
        Map3 screen = open(Map3.class);
        tap(screen, screen.getMap(), A, B, C);
        // Select picks the first tapped point and opens the detail tool.
        click(screen, R.id.ll_select);
        GPoint first = screen.editView.getPoints().get(0);
        assertEquals(first.getLat() + "," + first.getLng(), text(screen, R.id.tv_choose));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_detail_tool).getVisibility());

        // With two points left there is no area, hence 0m²; undo brings back the third point and
        // closes the detail tool.
        click(screen, R.id.ll_delete);
        assertEquals(2, screen.editView.getCount());
        assertEquals("Area: 0m²", text(screen, R.id.distance));
        click(screen, R.id.ll_undo);
        assertEquals(800, measure(screen), 15);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_detail_tool).getVisibility());
    }

    @Test
    public void unitFromAChipAndFromTheDialogIsKeptForTheNextStart() {
        Map3 screen = open(Map3.class);
        // The chip switches the label to hectares at once; with no points it reads 0.00ha.
        click(screen, R.id.chip_ha);
        assertEquals("Area: 0.00ha", text(screen, R.id.distance));

        shadowOf(screen).clickMenuItem(R.id.action_units);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with the chip's unit already checked, and picking a radio button closes
        // it.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rad_ha)).isChecked());
        dialog.findViewById(R.id.rad_ac).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Area: 0.00ac", text(screen, R.id.distance));

        // A fresh screen reads the stored unit: acres in the label, the m² chip off, and 5 saved
        // under TYPE_AREA_UNIT.
        Map3 next = open(Map3.class);
        assertEquals("Area: 0.00ac", text(next, R.id.distance));
        assertFalse(((Chip) next.findViewById(R.id.chip_m2)).isChecked());
        assertEquals(5, screen.getSharedPreferences("RATE_AREA_DISTANCE", 0).getInt("TYPE_AREA_UNIT", 0));
    }

    @Test
    public void mapTypeButtonSetsTheMapAndIsHighlightedAgainOnTheNextStart() {
        Map3 screen = open(Map3.class);
        // Hybrid is the map type when nothing has been chosen yet.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, screen.getMap().getMapType());
        click(screen, R.id.img_terrain);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, screen.getMap().getMapType());

        // The next start restores terrain and highlights its button with the selected background
        // and a white tint; the normal button keeps a black tint.
        Map3 next = open(Map3.class);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, next.getMap().getMapType());
        assertEquals(R.drawable.rec_btn_selected, shadowOf(next.findViewById(R.id.img_terrain).getBackground()).getCreatedFromResId());
        assertEquals(tint(Color.WHITE), ((ImageView) next.findViewById(R.id.img_terrain)).getColorFilter());
        assertEquals(tint(Color.BLACK), ((ImageView) next.findViewById(R.id.img_normal)).getColorFilter());
    }

    /**
     * Builds the filter the screen is expected to set; assertEquals compares it with the view's
     * filter by colour and mode.
     */
    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void unitsTabShowsTheTappedAreaAndPerimeterInEveryUnit() {
        Map3 screen = open(Map3.class);
        tap(screen, screen.getMap(), A, B, C);
        // Distance tab then units tab: the panel shows the area, then the perimeter, and the
        // distance tab turns black.
        click(screen, R.id.ll_distance);
        click(screen, R.id.ll_unit);
        List<GPoint> points = screen.editView.getPoints();
        // The expected strings come from the screen's own formatter and Calculator, so these
        // checks fix the layout and units, not the arithmetic.
        assertTrue(text(screen, R.id.area).startsWith(Map3.formatter.format(Calculator.area(points)) + " m²\n"));
        assertTrue(text(screen, R.id.distance_unit).startsWith(Map3.formatter.format((float) Calculator.length(points, true)) + " m\n"));
        int black = ContextCompat.getColor(screen, R.color.black);
        assertEquals(black, ((TextView) screen.findViewById(R.id.tv_distance)).getCurrentTextColor());

        CheckBox metric = screen.findViewById(R.id.metric);
        assertTrue(metric.isChecked());
        // Unchecking Metric must clear the static Map3.metricUnits flag and save metric=false in
        // the settings preferences.
        metric.performClick();
        assertFalse(Map3.metricUnits);
        assertFalse(screen.getSharedPreferences("settings", 0).getBoolean("metric", true));
        click(screen, R.id.img_close);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_detail_unit).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = FakeGeocoder.class)
    public void searchFromTheSearchIconMovesTheCameraToThePlace() {
        Address hanoi = new Address(Locale.US);
        hanoi.setLatitude(21.03);
        hanoi.setLongitude(105.85);
        FakeGeocoder.asked = "Hanoi";
        FakeGeocoder.found = Collections.singletonList(hanoi);
        // AsyncTask work runs inline, so the geocoder lookup completes on the test thread before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Map3 screen = open(Map3.class);
        EditText search = screen.findViewById(R.id.et_search);
        search.requestFocus();
        // Robolectric's activity reports as focused only the view a test names
        shadowOf(screen).setCurrentFocus(search);
        search.setText("Hanoi");
        long t = SystemClock.uptimeMillis();
        // The touch point is one pixel left of the right padding and vertically centred, at the
        // far end of the field's content area.
        float x = search.getWidth() - search.getPaddingRight() - 1, y = search.getHeight() / 2f;
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        // The camera must sit exactly on the address the fake geocoder returned for Hanoi, at zoom
        // 10.
        assertEquals(21.03, screen.getMap().getCameraPosition().target.latitude, 0);
        assertEquals(105.85, screen.getMap().getCameraPosition().target.longitude, 0);
        assertEquals(10f, screen.getMap().getCameraPosition().zoom, 0);
    }

    @Test
    public void savePointStoresTheLatestFix() {
        TapScreens.grantLocationAndEnableGps();
        Map3 screen = open(Map3.class);
        // Location is granted and GPS enabled before the screen opens, so this fix is the latest
        // one when Save is pressed.
        TapScreens.fix(21.5, 105.5);
        click(screen, R.id.btn_save_point);
        assertEquals("Add 21.5,105.5", ShadowToast.getTextOfLatestToast());
        // The history entry's name is the latitude, the first value passed to addItem.
        assertEquals("21.5", new DBAdapter(screen).getListHistory().get(0).getName());
    }

    @Test
    public void myLocationMenuTogglesTheLayer() throws Exception {
        TapScreens.grantLocationAndEnableGps();
        Map3 screen = open(Map3.class);
        shadowOf(screen).clickMenuItem(R.id.acction_current);
        // The layer starts off on this screen, so the first menu press turns it on and the second
        // turns it off.
        assertEquals(true, stored(screen.getMap(), "myLocationEnabled"));
        shadowOf(screen).clickMenuItem(R.id.acction_current);
        assertEquals(false, stored(screen.getMap(), "myLocationEnabled"));
    }

    @Test
    public void bannersThatFillNothingHideAndBackCloses() {
        // The interstitial helper is initialised first; with no ad filled, both banner views and
        // the fragment frame hide and isLoad stays 0.
        InstertialUtils.getShareInstance().init(RuntimeEnvironment.getApplication());
        Map3 screen = open(Map3.class);
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.frg_layout).getVisibility());
        assertEquals(0, InstertialUtils.isLoad);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWgsFileSharedByAnotherAppShowsItsArea() {
        // a 40 m square, one "info;lat;lng;0" line per corner
        String square = "1;" + A.latitude + ";" + A.longitude + ";0\n2;" + B.latitude + ";" + B.longitude + ";0\n"
                + "3;" + C.latitude + ";" + B.longitude + ";0\n4;" + C.latitude + ";" + C.longitude + ";0\n";
        Uri uri = Uri.parse("content://com.example.files/shared/field.wgs");
        // registerInputStream makes the shadow ContentResolver serve the square's text for this
        // Uri, so the file exists only in memory.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(square.getBytes()));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream");
        assertEquals(4, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).size());

        // The square has 40 m sides, so its four points give 40 × 40 = 1,600 m².
        Map3 screen = open(Map3.class, view.setClass(RuntimeEnvironment.getApplication(), Map3.class));
        assertEquals(4, screen.editView.getCount());
        assertEquals("Area: 1,600m²", text(screen, R.id.distance));
    }
}
