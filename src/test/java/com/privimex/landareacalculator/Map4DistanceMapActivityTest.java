/*
 * Covers the tap-to-measure distance screen in the same way. Taps at A, B and C draw one polyline
 * about 40 + 56.57 = 96.57 m long. The tests check delete and undo, a tap that clears the
 * selection, and unit and map-type choices kept across starts. They also cover the units panel,
 * keyboard search, saved points, the my-location layer, banners, back, and a .wgs file saved by
 * FileUtils. The rotation test also runs on Map3, so both tap screens must keep a my-location
 * point through recreation.
 */
package com.privimex.landareacalculator;

import static android.os.Looper.getMainLooper;
import static com.privimex.landareacalculator.TapScreens.A;
import static com.privimex.landareacalculator.TapScreens.B;
import static com.privimex.landareacalculator.TapScreens.C;
import static com.privimex.landareacalculator.TapScreens.click;
import static com.privimex.landareacalculator.TapScreens.measure;
import static com.privimex.landareacalculator.TapScreens.open;
import static com.privimex.landareacalculator.TapScreens.rotate;
import static com.privimex.landareacalculator.TapScreens.stored;
import static com.privimex.landareacalculator.TapScreens.tap;
import static com.privimex.landareacalculator.TapScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privimex.landareacalculator.trupiviots.Config;
import com.privimex.landareacalculator.trupiviots.FileUtils;
import com.privimex.landareacalculator.trupiviots.GPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Map4DistanceMapActivityTest {

    @Test
    public void tapsDrawTheLineAndTheLabelShowsItsLength() throws Exception {
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        tap(screen, screen.getMap(), A, B, C);
        assertEquals(3, screen.editView.getCount());
        assertEquals(1, ((List<?>) stored(screen.getMap(), "polylines")).size());
        assertTrue(text(screen, R.id.distance).startsWith("Distance: "));
        // A to B is one 40 m side and B to C the 40√2 ≈ 56.57 m diagonal of the square; the
        // measured length must be within 1 m of their sum.
        assertEquals(96.57, measure(screen), 1);
    }

    @Test
    public void aPointAtMyLocationStaysInTheTraceAfterARotation() throws Exception {
        TapScreens.grantLocationAndEnableGps();
        RuntimeEnvironment.setQualifiers("h800dp");
        for (Class<? extends Activity> type : Arrays.asList(Map4DistanceMapActivity.class, Map3.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            shadowOf(getMainLooper()).idle();
            GoogleMap map = (GoogleMap) type.getMethod("getMap").invoke(controller.get());
            // The camera is moved to A at zoom 18 before any fix arrives.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(A, 18f));
            GoogleMap.OnMyLocationButtonClickListener myLocation =
                    (GoogleMap.OnMyLocationButtonClickListener) stored(map, "onMyLocationButtonClickListener");
            // The button is pressed once before any fix and once after the fix at A; together the
            // presses must leave exactly one marker.
            myLocation.onMyLocationButtonClick();
            TapScreens.fix(A.latitude, A.longitude);
            myLocation.onMyLocationButtonClick();
            assertEquals(1, ((List<?>) stored(map, "markers")).size());
            // After recreation, the marker and a camera centred on A must survive.
            GoogleMap restored = (GoogleMap) type.getMethod("getMap").invoke(rotate((ActivityController) controller, type));
            assertEquals(type.getSimpleName(), 1, ((List<?>) stored(restored, "markers")).size());
            assertEquals(A.latitude, restored.getCameraPosition().target.latitude, 1e-9);
        }
    }

    @Test
    public void deleteAndUndoAndDeleteWithNothingSelected() {
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        tap(screen, screen.getMap(), A, B, C);
        click(screen, R.id.ll_select);
        // Deleting the selected first point A leaves only the 56.57 m diagonal from B to C; undo
        // restores 96.57 m.
        click(screen, R.id.ll_delete);
        assertEquals(56.57, measure(screen), 1);
        click(screen, R.id.ll_undo);
        assertEquals(96.57, measure(screen), 1);

        // a tap on the map clears the selection while the delete button stays up
        click(screen, R.id.ll_select);
        // The tap lands on the square's fourth corner yet adds no point, as the count of 3
        // afterwards shows. Delete then finds nothing selected and toasts no_selected.
        tap(screen, screen.getMap(), new LatLng(C.latitude, B.longitude));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_detail_tool).getVisibility());
        click(screen, R.id.ll_delete);
        assertEquals(screen.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(3, screen.editView.getCount());
    }

    @Test
    public void unitFromTheDialogAndFromAChipIsKeptForTheNextStart() {
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        shadowOf(screen).clickMenuItem(R.id.action_units);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists area units with square metres checked by default; picking square feet
        // turns the length label to feet.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rad_m2)).isChecked());
        dialog.findViewById(R.id.rad_ft2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Distance: 0ft", text(screen, R.id.distance));

        // The km² chip likewise gives kilometres with three decimals, and a fresh screen keeps
        // both the label and the checked chip.
        click(screen, R.id.chip_km2);
        assertEquals("Distance: 0.000km", text(screen, R.id.distance));
        Map4DistanceMapActivity next = open(Map4DistanceMapActivity.class);
        assertEquals("Distance: 0.000km", text(next, R.id.distance));
        assertTrue(((Chip) next.findViewById(R.id.chip_km2)).isChecked());
    }

    @Test
    public void mapTypeButtonSetsTheMapAndIsKept() {
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        // Satellite is applied and its button gets the selected background, both here and on the
        // next screen opened.
        click(screen, R.id.img_satallite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, screen.getMap().getMapType());
        assertEquals(R.drawable.rec_btn_selected, shadowOf(screen.findViewById(R.id.img_satallite).getBackground()).getCreatedFromResId());

        Map4DistanceMapActivity next = open(Map4DistanceMapActivity.class);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, next.getMap().getMapType());
        assertEquals(R.drawable.rec_btn_selected, shadowOf(next.findViewById(R.id.img_satallite).getBackground()).getCreatedFromResId());
    }

    @Test
    public void distanceTabIsTheStartTabAndTheUnitsTabShowsTheTappedLength() {
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        int primary = ContextCompat.getColor(screen, R.color.colorPrimary);
        int black = ContextCompat.getColor(screen, R.color.black);
        // At start the distance tab is lit in colorPrimary and the area tab is black.
        assertEquals(primary, ((TextView) screen.findViewById(R.id.tv_distance)).getCurrentTextColor());
        assertEquals(black, ((TextView) screen.findViewById(R.id.tv_area)).getCurrentTextColor());

        tap(screen, screen.getMap(), A, B, C);
        click(screen, R.id.ll_unit);
        // The expected figure comes from Calculator over the tapped points with the screen's own
        // decimalFormatter, so this checks placement, not arithmetic.
        double length = Calculator.length(screen.editView.getPoints(), false);
        assertTrue(text(screen, R.id.distance_unit).startsWith(Map4DistanceMapActivity.decimalFormatter.format((float) length) + " m\n"));
        assertEquals(black, ((TextView) screen.findViewById(R.id.tv_distance)).getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_detail_unit).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = FakeGeocoder.class)
    public void searchFromTheKeyboardForAnUnknownPlaceSaysSo() {
        // An empty list makes every lookup return nothing, whatever asked holds, so any query
        // counts as unknown.
        FakeGeocoder.found = Collections.emptyList();
        // AsyncTask work runs inline, so the toast exists once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        EditText search = screen.findViewById(R.id.et_search);
        search.setText("Nowhere at all");
        shadowOf(screen).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
        assertEquals(screen.getString(R.string.no_location_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savePointStoresTheLatestFix() {
        TapScreens.grantLocationAndEnableGps();
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        // A fix in the southern hemisphere; the toast and the history name keep the minus sign.
        TapScreens.fix(-33.5, 151.25);
        click(screen, R.id.btn_save_point);
        assertEquals("Add -33.5,151.25", ShadowToast.getTextOfLatestToast());
        assertEquals("-33.5", new DBAdapter(screen).getListHistory().get(0).getName());
    }

    @Test
    public void myLocationMenuTogglesTheLayer() throws Exception {
        TapScreens.grantLocationAndEnableGps();
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        shadowOf(screen).clickMenuItem(R.id.acction_current);
        assertEquals(true, stored(screen.getMap(), "myLocationEnabled"));
    }

    @Test
    public void bannersThatFillNothingHideAndTheBackButtonCloses() {
        // No ad fills under the test runtime, so the banner and fragment frame are hidden; the
        // back image then finishes the activity.
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.frg_layout).getVisibility());
        click(screen, R.id.img_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWgsFileOpenedFromTheFilesShowsItsLength() {
        List<GPoint> line = Arrays.asList(new GPoint(A.latitude, A.longitude), new GPoint(B.latitude, B.longitude), new GPoint(C.latitude, C.longitude));
        // The test expects saveToTDF to write walk.wgs under Config.getDataDir, because the VIEW
        // intent points there.
        FileUtils.getInstance().saveToTDF(RuntimeEnvironment.getApplication(), line, "walk");
        Uri file = Uri.fromFile(new File(Config.getDataDir(RuntimeEnvironment.getApplication()), "walk.wgs"));
        Map4DistanceMapActivity screen = open(Map4DistanceMapActivity.class,
                new Intent(Intent.ACTION_VIEW, file, RuntimeEnvironment.getApplication(), Map4DistanceMapActivity.class));
        assertEquals(3, screen.editView.getCount());
        // The 96.57 m path rounds to the 97m label.
        assertEquals("Distance: 97m", text(screen, R.id.distance));
    }
}
