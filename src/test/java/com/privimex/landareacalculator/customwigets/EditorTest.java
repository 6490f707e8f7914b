/*
 * Puts each map editor on a real map the way the map screens do, then drives it with taps and
 * direct calls. setUp builds a FrameLayout holding a map fragment. open lays the editor on top and
 * waits for onMapReady, which hands the editor the map and a listener that stores the latest area
 * or length in measure; it then centres the camera. tap must come after open, since map is only
 * set inside that callback. The drawn shape is read back by reflection and compared with
 * interleaved, which rebuilds the expected path of vertices and midpoints.
 */
package com.privimex.landareacalculator.customwigets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.privimex.landareacalculator.Calculator;
import com.privimex.landareacalculator.R;
import com.privimex.landareacalculator.trupiviots.GPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editors as the map screens hold them: a map fragment in a FrameLayout, the editor laid over
 * it, edit(map) in onMapReady and a DataChangeListener that measures the points.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    // 100 m north and 100 m east of A, in the degrees Calculator measures with
    private static final LatLng A = new LatLng(21.0285, 105.8542);
    /**
     * At 111194.93 m per degree of latitude, D_LAT is about 0.00089932°. Dividing by cos 21.0285°
     * ≈ 0.9334 gives D_LNG ≈ 0.00096349°, because a degree of longitude is shorter away from the
     * equator. So A, B (east), C (north) and E (north-east) are the corners of a 100 m square.
     */
    private static final double D_LAT = 100 / 111194.93;
    private static final double D_LNG = D_LAT / Math.cos(Math.toRadians(A.latitude));
    private static final LatLng B = new LatLng(A.latitude, A.longitude + D_LNG);
    private static final LatLng C = new LatLng(A.latitude + D_LAT, A.longitude);
    private static final LatLng E = new LatLng(A.latitude + D_LAT, A.longitude + D_LNG);

    private FragmentActivity activity;
    private FrameLayout screen;
    private SupportMapFragment fragment;
    private GoogleMap map;
    /**
     * The last value the data-change listener computed: area in m² for the polygon editor, length
     * in m for the polyline one.
     */
    private double measure;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        screen = new FrameLayout(activity);
        FrameLayout mapHolder = new FrameLayout(activity);
        // The holder needs an id so the fragment transaction has a container to place the map
        // into.
        mapHolder.setId(View.generateViewId());
        screen.addView(mapHolder);
        activity.setContentView(screen);
        fragment = new SupportMapFragment();
        // commitNow attaches the fragment at once, so open can ask it for the map straight away.
        activity.getSupportFragmentManager().beginTransaction().add(mapHolder.getId(), fragment).commitNow();
    }

    private <T extends EditableView> T open(final T editView, final boolean polygon) {
        FrameLayout editorArea = new FrameLayout(activity);
        // Added after the map holder, the editor's area sits on top and gets touches first.
        screen.addView(editorArea);
        editorArea.addView(editView);
        editView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                editView.edit(map);
                editView.setDataChangeListener(new DataChangeListener() {
                    @Override
                    public void onDataChanged() {
                        List<GPoint> points = editView.getPoints();
                        measure = polygon ? Calculator.area(points) : Calculator.length(points, false);
                    }

                    @Override
                    public void onSelectedChange(int pos) {
                    }
                });
            }
        });
        // Runs the posted onMapReady; until then map is null and the moveCamera below would throw.
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom 18 around the middle of A and E centres the 100 m square.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(editView.getCenter(A, E), 18f));
        return editView;
    }

    private void tap(LatLng at) {
        Point p = map.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // The projected point goes to the screen unshifted because the map holder starts at the
        // screen's origin.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static String path(EditableView editView, String field) throws Exception {
        // Reads the editor's private shape field (polygon or polyline) and calls its getPoints, so
        // the test sees the path actually drawn rather than the vertex list.
        Field f = editView.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Object shape = f.get(editView);
        return String.valueOf(shape.getClass().getMethod("getPoints").invoke(shape));
    }

    // the path the editors draw: every vertex followed by the midpoint of its edge
    private static String interleaved(EditableView editView, boolean closed, LatLng... vertices) {
        List<LatLng> out = new ArrayList<LatLng>();
        for (int i = 0; i < vertices.length; i++) {
            out.add(vertices[i]);
            // Closed A, B, C gives A, mid AB, B, mid BC, C, mid CA, A: seven entries. Open A, B, E
            // gives five, with no closing midpoint and no repeat of the first vertex.
            if (i < vertices.length - 1) out.add(editView.getCenter(vertices[i], vertices[i + 1]));
            else if (closed) out.add(editView.getCenter(vertices[i], vertices[0]));
        }
        if (closed) out.add(vertices[0]);
        return out.toString();
    }

    private static void assertPoint(LatLng expected, GPoint actual) {
        // within a pixel at zoom 18
        assertEquals(expected.latitude, actual.getLat(), 1e-5);
        // 1e-5 degree is about 1.1 m of latitude.
        assertEquals(expected.longitude, actual.getLng(), 1e-5);
    }

    @Test
    public void tapsOnThePolygonEditorAddVerticesAndMeasureTheArea() {
        EditPolygon editView = open(new EditPolygon(activity), true);
        tap(A);
        tap(B);
        tap(C);
        assertEquals(3, editView.getCount());
        assertPoint(A, editView.getPoints().get(0));
        assertPoint(C, editView.getPoints().get(2));
        // A right triangle with 100 m legs: 100 × 100 / 2 = 5000 m², with 1% allowed either way.
        assertEquals(5000, measure, 50);

        // a tap on a vertex selects it; the next tap only deselects
        tap(B);
        assertEquals(1, editView.getSelectedIndex());
        tap(E);
        // E is not a vertex, yet this tap adds nothing because B was selected, so the count stays
        // at three.
        assertEquals(-1, editView.getSelectedIndex());
        assertEquals(3, editView.getCount());
    }

    @Test
    public void tapsOnThePolylineEditorMeasureTheLength() {
        open(new EditPolyline(activity), false);
        tap(A);
        tap(B);
        tap(E);
        // A to B to E is two 100 m legs, 200 m in all.
        assertEquals(200, measure, 1);
    }

    @Test
    public void polygonDeleteOfVertexZeroAndItsUndo() throws Exception {
        EditPolygon editView = open(new EditPolygon(activity), true);
        for (LatLng l : Arrays.asList(A, B, E, C)) editView.addPointGPS(l);
        // Four closed vertices make nine path entries: each vertex, its edge midpoint, then A
        // again.
        assertEquals(interleaved(editView, true, A, B, E, C), path(editView, "polygon"));

        editView.selectNext();
        // From no selection, selectNext picks vertex 0.
        assertEquals(0, editView.getSelectedIndex());
        assertEquals(A.toString(), editView.getLatLongiSelected().toString());
        // a GPS fix while a point is selected only deselects
        editView.addPointGPS(A);
        assertEquals(4, editView.getCount());

        editView.deletePoint(0);
        assertEquals(interleaved(editView, true, B, E, C), path(editView, "polygon"));
        editView.undo();
        assertEquals(interleaved(editView, true, A, B, E, C), path(editView, "polygon"));
        editView.undo();
        // The second undo reaches past the delete to the last add, so C goes and the ring closes
        // from E back to A.
        assertEquals(interleaved(editView, true, A, B, E), path(editView, "polygon"));
        assertTrue(editView.hasChanged());
    }

    @Test
    public void polylineDeleteOfPointZeroAndItsUndo() throws Exception {
        EditPolyline editView = open(new EditPolyline(activity), false);
        for (LatLng l : Arrays.asList(A, B, E)) editView.addPointGPS(l);

        // select-next runs through the points and wraps round
        for (int i = 0; i < 4; i++) editView.selectNext();
        // With three points, four steps select 0, 1, 2 and then wrap to 0.
        assertEquals(0, editView.getSelectedIndex());
        editView.deletePoint(editView.getSelectedIndex());
        assertEquals(interleaved(editView, false, B, E), path(editView, "polyline"));
        editView.undo();
        assertEquals(interleaved(editView, false, A, B, E), path(editView, "polyline"));
    }

    @Test
    public void selectedPointShowsLatLngOrTheSavedLocalXY() {
        EditPolygon editView = open(new EditPolygon(activity), true);
        editView.addPointGPS(A);
        editView.selectNext();
        View window = fragment.requireView();
        // Latitude and longitude are shown to six decimals.
        assertEquals("Lat: 21.028500", window.<TextView>findViewById(R.id.tv_lat).getText().toString());
        assertEquals("Lng: 105.854200", window.<TextView>findViewById(R.id.tv_lng).getText().toString());

        // Turning this preference on switches the labels to local X and Y; commit stores it at
        // once, before the labels are drawn again.
        activity.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("kieuhhienthiXY", true).commit();
        // With a single point, selectNext lands on index 0 again and redraws the labels.
        editView.selectNext();
        assertTrue(window.<TextView>findViewById(R.id.tv_lat).getText().toString().startsWith("X: "));
        assertTrue(window.<TextView>findViewById(R.id.tv_lng).getText().toString().startsWith("Y: "));
    }
}
