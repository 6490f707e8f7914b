/*
 * Lets the user edit a polygon on a Google map. Each point is a vertex marker, each edge has a
 * small square midpoint marker, and once there are three points a filled polygon is drawn through
 * vertices and midpoints in turn. edit binds the view to a map and installs click and camera
 * listeners: map taps and GPS fixes append points, marker taps select, and dragging the overlay
 * finger view moves the selected vertex or first turns a selected midpoint into a vertex. Public
 * edits are pushed as Action objects on an ActionStack for undo, while the _n methods change the
 * shared lists mks and cts, the point list and the polygon path. Marker snippets hold the same
 * signed code as cmk, so a tapped marker maps straight to its list position.
 */
package com.privimex.landareacalculator.customwigets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.privimex.landareacalculator.InforWindowPointAdapter;
import com.privimex.landareacalculator.R;
import com.privimex.landareacalculator.trupiviots.GPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class EditPolygon extends EditableView {
    /**
     * Vertex markers in point order; mks.get(i) matches getPoints().get(i) and its snippet is i +
     * 1.
     */
    public List<Marker> mks;
    /**
     * Midpoint markers; cts.get(i) sits between vertex i and vertex i + 1, the last one closing
     * back to vertex 0, with snippet -i - 1. Empty while fewer than three points exist.
     */
    public List<Marker> cts;
    private Activity mActivity;
    /**
     * Offset of the touch inside the finger view at ACTION_DOWN, kept so the view does not jump
     * under the finger while dragging.
     */
    public float dx, dy;
    /**
     * Drag handle view added over the selected marker; its top-centre is placed on the marker's
     * screen point.
     */
    public View finger;
    public GoogleMap mMap;

    // 1-based index of the selected point, negative for a selected edge midpoint, 0 when nothing is selected
    public int cmk = 0;
    /**
     * Screen position of this view from onLayout, subtracted from raw touch coordinates to get
     * layout margins.
     */
    public int left, top;
    /**
     * Path alternates vertex and midpoint: vertex i at index 2i, midpoint i at 2i + 1. It is only
     * created once three points exist.
     */
    private Polygon polygon;
    /**
     * Undo history; replaced with a new stack whenever a map is bound or points are loaded.
     */
    private ActionStack actions;

    public EditPolygon(Context context) {
        super(context);
        // The context must be an Activity, since it is cast here and passed to the info window
        // adapter.
        mActivity = (Activity) context;
    }

    public EditPolygon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    @Override
    public void edit(GoogleMap map) {
        if (mMap != null) {
            clearSelect();
            // clear removes every marker and the polygon from the map, so the lists below are
            // emptied without removing markers one by one.
            mMap.clear();
            mMap.setOnMapClickListener(null);
            mMap.setOnMarkerClickListener(null);
            mMap.setOnCameraChangeListener(null);
            setOnTouchListener(null);
            finger = null;
            mMap = null;
            setPoints(new ArrayList<GPoint>());
            mks.clear();
            cts.clear();
        }

        if (map != null) {
            initFinger();
            this.mMap = map;
            setPoints(new ArrayList<GPoint>());
            mks = new ArrayList<Marker>();
            cts = new ArrayList<Marker>();
            mMap.setInfoWindowAdapter(new InforWindowPointAdapter(mActivity));
            actions = new ActionStack();
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition arg0) {
                    // Keeps the finger over the selected marker as the map pans or zooms, hiding
                    // it while the marker is off screen.
                    if (hasPointSelected()) {
                        Marker mk = null;
                        if (cmk > 0) mk = mks.get(cmk - 1);
                        else mk = cts.get(-cmk - 1);
                        if (mMap.getProjection().getVisibleRegion().latLngBounds.contains(mk.getPosition())) {
                            finger.setVisibility(View.VISIBLE);
                            Point p = mMap.getProjection().toScreenLocation(mk.getPosition());
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finger.getLayoutParams();
                            // Centre the finger horizontally on the marker and put its top edge on
                            // the marker point, the same spot getFinger reads back.
                            params.leftMargin = p.x - params.width / 2;
                            params.topMargin = p.y;
                            finger.setLayoutParams(params);
                        } else finger.setVisibility(View.GONE);
                    }
                }
            });
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng arg0) {
                    // A tap with something selected only deselects; only a tap with nothing
                    // selected adds a point, at index getCount(), the end of the list.
                    if (hasPointSelected()) clearSelect();
                    else if (isAddable()) {
                        try {
                            addPoint(getCount(), new GPoint(arg0.latitude, arg0.longitude));
                        } catch (Exception e) {

                        }
                    }
                }
            });
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker arg0) {
                    try {
                        // The snippet carries the signed selection code (for example "3" for
                        // vertex index 2, "-1" for the first midpoint), so parsing it gives
                        // selectPoint's argument. Returning true stops the map's default marker
                        // handling.
                        selectPoint(Integer.parseInt(arg0.getSnippet()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void loadPoints(List<GPoint> pnts) {
        if (mMap != null) {
            clearSelect();
            getPoints().clear();
            setPoints(pnts);
            mMap.clear();
            mks.clear();
            cts.clear();
            actions = new ActionStack();
            int size = pnts.size();
            // An empty list returns before onDataChanged is called.
            if (size == 0) return;
            else if (size == 1) {
                LatLng l = new LatLng(pnts.get(0).getLat(), pnts.get(0).getLng());
                addMarker(l, false);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 16f));
                if (listener != null) listener.onDataChanged();
            } else if (size == 2) {
                LatLng l1 = new LatLng(pnts.get(0).getLat(), pnts.get(0).getLng());
                LatLng l2 = new LatLng(pnts.get(1).getLat(), pnts.get(1).getLng());
                addMarker(l1, false);
                addMarker(l2, false);
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                b.include(l1);
                b.include(l2);
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20f, getContext().getResources().getDisplayMetrics())));
                if (listener != null) listener.onDataChanged();
            } else {
                List<LatLng> ltls = new ArrayList<LatLng>();
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                for (int i = 0; i < size; i++) {
                    LatLng l = new LatLng(pnts.get(i).getLat(), pnts.get(i).getLng());
                    LatLng p = null;
                    // The last vertex pairs with vertex 0, so the closing midpoint ends the path.
                    if (i < size - 1) p = new LatLng(pnts.get(i + 1).getLat(), pnts.get(i + 1).getLng());
                    else p = new LatLng(pnts.get(0).getLat(), pnts.get(0).getLng());
                    p = getCenter(l, p);
                    addMarker(l, false);
                    addMarker(p, true);
                    // Adding vertex then midpoint on each pass builds the alternating path that
                    // getPolyPoints and the 2i and 2i + 1 index arithmetic expect.
                    ltls.add(l);
                    ltls.add(p);
                    b.include(l);
                }

                polygon = mMap.addPolygon(new PolygonOptions()
                        .addAll(ltls)
                        .geodesic(true)
                        .strokeWidth(4)
                        .strokeColor(Color.BLACK)
                        .fillColor(Color.argb(63, 255, 0, 0)));

                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20f, getContext().getResources().getDisplayMetrics())));
                if (listener != null) listener.onDataChanged();
            }
        }
    }

    @Override
    public void addPointGPS(LatLng latLng) {
        if (hasPointSelected()) clearSelect();
        else if (isAddable()) {
            try {
                addPoint(getCount(), new GPoint(latLng.latitude, latLng.longitude));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void deletePoint(int id) {
        // Out-of-range ids are ignored; the removed GPoint is kept in the action so undo can put
        // it back at the same index.
        if (id >= 0 && id < getPoints().size()) {
            try {
                actions.push(new DeleteAction(id, getPoints().get(id)));
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getSelectedIndex() {
        // Converts cmk to a 0-based vertex index; a selected midpoint or no selection gives -1
        // (cmk 3 gives 2, cmk -2 gives -1).
        int i = -1;
        if (cmk > 0) i = cmk - 1;
        return i;
    }

    @Override
    public void selectPrevious() {
        if (mks == null || mks.size() == 0) return;
        if (cmk == 0) selectPoint(1);
        else if (cmk < 0) selectPoint(-cmk);
        else selectPoint((cmk - 1 == 0) ? mks.size() : cmk - 1);
        int id = getSelectedIndex();
        if (mMap != null && id >= 0 && id < mks.size()) mMap.moveCamera(CameraUpdateFactory.newLatLng(mks.get(id).getPosition()));
    }

    @Override
    public void selectNext() {
        if (getPoints() == null || getPoints().size() == 0) return;

        if (cmk == 0 || cmk == mks.size()) selectPoint(1);
        else if (cmk < 0) selectPoint(-cmk == mks.size() ? 1 : -cmk + 1);
        else selectPoint(cmk + 1);
        int id = getSelectedIndex();
        if (mMap != null && id >= 0 && id < mks.size()) mMap.moveCamera(CameraUpdateFactory.newLatLng(mks.get(id).getPosition()));
    }

    @Override
    public LatLng getLatLongiSelected() {
        // Gives the selected vertex's position, or null when a midpoint or nothing is selected or
        // no map is bound.
        int id = getSelectedIndex();
        if (mks != null && mks.size() > 0 && mMap != null && id >= 0 && id < mks.size()) return mks.get(getSelectedIndex()).getPosition();
        return null;
    }

    @Override
    public void undo() {
        try {
            clearSelect();
            actions.pop();
        } catch (Exception e) {
        }
    }

    @Override
    public void breakLine(int idCenter) {
        try {
            actions.push(new BreakAction(idCenter));
        } catch (Exception e) {

        }
    }

    /**
     * Inserts p at index id in the points and vertex markers, then patches midpoints and polygon
     * path in place instead of rebuilding. Reaching three points builds the polygon for the first
     * time; below three only vertex markers exist.
     */
    public void addPoint_n(int id, GPoint p) {
        getPoints().add(id, p);
        LatLng l = new LatLng(p.getLat(), p.getLng());
        addMarker(id, l, false);
        if (getCount() == 3) {
            List<LatLng> ltls = new ArrayList<LatLng>();
            for (int i = 0; i < mks.size(); i++) {
                ltls.add(mks.get(i).getPosition());
                LatLng L = null;
                // The third vertex's midpoint closes back to vertex 0.
                if (i == 2) {
                    L = getCenter(mks.get(i).getPosition(), mks.get(0).getPosition());
                } else {
                    L = getCenter(mks.get(i).getPosition(), mks.get(i + 1).getPosition());
                }
                addMarker(L, true);
                ltls.add(L);
            }

            polygon = mMap.addPolygon(new PolygonOptions()
                    .geodesic(true)
                    .addAll(ltls)
                    .fillColor(Color.argb(63, 255, 0, 0))
                    .strokeColor(Color.BLACK)
                    .strokeWidth(2f));
        } else if (getCount() > 3) {
            // The new vertex goes to path slot 2 * id, then the midpoints around it are fixed for
            // one of three cases: inside the list, at the front, or at the end.
            List<LatLng> plygnps = getPolyPoints();
            plygnps.add(id * 2, l);
            if (id > 0 && id < getCount() - 1) {
                // The old midpoint spanning the new vertex's neighbours is replaced by two;
                // inserting at id 2 among 4 vertices turns path V0 C0 V1 C1 V2 into V0 C0 V1 Lct_1
                // new Lct_2 V2.
                cts.remove(id - 1).remove();
                LatLng Lct_1 = getCenter(mks.get(id - 1).getPosition(), l);
                LatLng Lct_2 = getCenter(l, mks.get(id + 1).getPosition());
                addMarker(id - 1, Lct_1, true);
                addMarker(id, Lct_2, true);
                plygnps.set(id * 2 - 1, Lct_1);
                plygnps.add(id * 2 + 1, Lct_2);
            } else if (id <= 0) {
                LatLng Lct_1 = getCenter(mks.get(mks.size() - 1).getPosition(), l);
                LatLng Lct_2 = getCenter(l, mks.get(1).getPosition());
                cts.get(cts.size() - 1).setPosition(Lct_1);
                addMarker(0, Lct_2, true);
                plygnps.set(plygnps.size() - 1, Lct_1);
                plygnps.add(1, Lct_2);
            } else if (id >= getCount() - 1) {
                LatLng Lct_1 = getCenter(mks.get(mks.size() - 2).getPosition(), l);
                LatLng Lct_2 = getCenter(l, mks.get(0).getPosition());
                cts.get(cts.size() - 1).setPosition(Lct_1);
                addMarker(Lct_2, true);
                plygnps.set(plygnps.size() - 2, Lct_1);
                plygnps.add(Lct_2);
            }
            polygon.setPoints(plygnps);
        }
        // Snippets from the vertex before the insertion onward are rewritten so each still equals
        // its signed list position.
        for (int i = (id == 0 ? 0 : id - 1); i < mks.size(); i++) {
            mks.get(i).setSnippet(String.valueOf(i + 1));
        }
        for (int i = (id == 0 ? 0 : id - 1); i < cts.size(); i++) {
            cts.get(i).setSnippet(String.valueOf(-i - 1));
        }
        if (listener != null) listener.onDataChanged();
    }

    /**
     * Removes vertex id and its marker; selection is cleared first because cmk would point at
     * shifted indices. Dropping below three points removes all midpoints and the polygon.
     */
    public void deletePoint_n(int id) {
        if (id < 0 || id >= getCount() || getCount() == 0) return;

        clearSelect();
        getPoints().remove(id);
        mks.remove(id).remove();
        for (int i = 0; i < mks.size(); i++)
            mks.get(i).setSnippet(String.valueOf(i + 1));

        if (getCount() < 3) {
            for (int i = cts.size() - 1; i >= 0; i--) cts.remove(i).remove();
            if (polygon != null) polygon.remove();
        } else {
            // With three or more left, the two midpoints touching the deleted vertex go and one
            // new midpoint joins its former neighbours. First the one after (cts index id) is
            // removed, then the one before, which for id 0 is the closing midpoint now at the end.
            // For id 0 with 4 vertices, C0 and C3 go and the new midpoint closes the ring after C1
            // C2.
            cts.remove(id).remove();
            cts.remove((id == 0) ? cts.size() - 1 : id - 1).remove();
            // After removal, mks index id holds the former next vertex; when id equals the new
            // size the deleted vertex was last, so the next one wraps to 0.
            LatLng Lct = getCenter(mks.get(id == 0 ? mks.size() - 1 : id - 1).getPosition(), mks.get(id == mks.size() ? 0 : id)
                    .getPosition());
            // For id 0 the new midpoint becomes the closing one at the end; otherwise it takes
            // slot id - 1.
            addMarker(id == 0 ? cts.size() : id - 1, Lct, true);
            for (int i = id == 0 ? 0 : id - 1; i < cts.size(); i++)
                cts.get(i).setSnippet(String.valueOf(-i - 1));
            List<LatLng> plygnps = getPolyPoints();
            // The new midpoint takes the removed vertex's slot in the path, or for vertex 0 the
            // closing midpoint's slot at the end. The old midpoint after it is removed before the
            // entry before it (vertex 0 itself when id is 0), so the lower index still points at
            // the right entry.
            plygnps.set(id == 0 ? plygnps.size() - 1 : id * 2, Lct);
            if (plygnps.size() > id * 2 + 1) plygnps.remove(id * 2 + 1);
            if (plygnps.size() > id * 2 - 1) plygnps.remove(id > 0 ? id * 2 - 1 : 0);
            polygon.setPoints(plygnps);
        }
        if (listener != null) listener.onDataChanged();
    }

    /**
     * Appends a marker; the snippet comes from the list size before the add, so it equals the
     * marker's signed position (the nth vertex gets "n", the nth midpoint "-n"). Markers are
     * centred on their point with the info window at their top edge.
     */
    private void addMarker(LatLng p, boolean ct) {
        if (ct) {
            cts.add(mMap.addMarker(new MarkerOptions().draggable(false).position(p).snippet(String.valueOf(-cts.size() - 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true))).infoWindowAnchor(0.5f, 0f).anchor(0.5f, 0.5f)));
        } else {
            mks.add(mMap.addMarker(new MarkerOptions().draggable(false).position(p).snippet(String.valueOf(mks.size() + 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false))).infoWindowAnchor(0.5f, 0f).anchor(0.5f, 0.5f)));
        }
    }

    /**
     * Inserts a marker at id and renumbers the snippets of every later marker in the same list.
     */
    private void addMarker(int id, LatLng p, boolean ct) {
        if (ct) {
            cts.add(id, mMap.addMarker(new MarkerOptions().draggable(false).position(p).snippet(String.valueOf(-id - 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true))).infoWindowAnchor(0.5f, 0f).anchor(0.5f, 0.5f)));
            for (int i = id + 1; i < cts.size(); i++)
                cts.get(i).setSnippet(String.valueOf(-i - 1));
        } else {
            mks.add(id, mMap.addMarker(new MarkerOptions().draggable(false).position(p).snippet(String.valueOf(id + 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false))).infoWindowAnchor(0.5f, 0f).anchor(0.5f, 0.5f)));
            for (int i = id + 1; i < mks.size(); i++)
                mks.get(i).setSnippet(String.valueOf(i + 1));
        }
    }

    /**
     * Moves vertex id without recording history; drags call this on every move and the undo entry
     * is made later by clearSelect. With three or more points it also recentres the midpoints
     * before (idCt, which for id 0 wraps to the closing one) and after the vertex, each at path
     * slot 2 * index + 1. For id 0 among 4 vertices, slots 0, 7 and 1 change.
     */
    public void movePoint(int id, LatLng p) {
        if (id < 0 || id >= getCount()) return;
        mks.get(id).setPosition(p);
        getPoints().get(id).setPosition(p.latitude, p.longitude);
        if (getCount() < 3) {
            if (listener != null) listener.onDataChanged();
            return;
        }
        List<LatLng> plgns = getPolyPoints();
        plgns.set(id * 2, p);

        int idCt = id == 0 ? mks.size() - 1 : id - 1;
        LatLng Lct = getCenter(mks.get(idCt).getPosition(), p);
        cts.get(idCt).setPosition(Lct);
        plgns.set(idCt * 2 + 1, Lct);

        Lct = getCenter(p, mks.get(id + 1 == mks.size() ? 0 : id + 1).getPosition());
        cts.get(id).setPosition(Lct);
        plgns.set(id * 2 + 1, Lct);
        polygon.setPoints(plgns);
        if (listener != null) listener.onDataChanged();
    }

    /**
     * Turns midpoint idCenter into a vertex at index idCenter + 1 and splits its edge with two new
     * midpoints, returning the new vertex index, or -1 when there is no polygon or the index is
     * out of range.
     */
    public int breakLine_n(int idCenter) {
        if (getCount() < 3 || idCenter >= cts.size() || idCenter < 0) return -1;
        // Whether this midpoint is the selection, so the converted marker gets a selected icon and
        // cmk can follow it.
        boolean selct = -idCenter - 1 == cmk;
        LatLng m1 = mks.get(idCenter).getPosition();
        LatLng ct = cts.get(idCenter).getPosition();
        // The closing midpoint's far vertex is vertex 0.
        LatLng m2 = idCenter == cts.size() - 1 ? mks.get(0).getPosition() : mks.get(idCenter + 1).getPosition();

        LatLng ct_1 = getCenter(ct, m1);
        LatLng ct_2 = getCenter(m2, ct);

        // The same marker object becomes the vertex, so its icon and anchor are switched to the
        // vertex style first.
        cts.get(idCenter).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(selct, false)));
        cts.get(idCenter).setAnchor(0.5f, selct ? 0f : 0.5f);

        Marker m = cts.remove(idCenter);
        mks.add(idCenter + 1, m);
        getPoints().add(idCenter + 1, new GPoint(m.getPosition().latitude, m.getPosition().longitude));

        // Inserting ct_2 and then ct_1 at the same index leaves ct_1 at idCenter and ct_2 at
        // idCenter + 1.
        addMarker(idCenter, ct_2, true);
        addMarker(idCenter, ct_1, true);

        for (int i = idCenter; i < mks.size(); i++)
            mks.get(i).setSnippet(String.valueOf(i + 1));
        for (int i = idCenter; i < cts.size(); i++)
            cts.get(i).setSnippet(String.valueOf(-i - 1));

        // The old midpoint at slot 2 * idCenter + 1 gains ct_1 before it and ct_2 after it, so its
        // point lands in slot 2 * (idCenter + 1), the new vertex's slot. For idCenter 1, V1 C1 V2
        // becomes V1 ct_1 C1 ct_2 V2.
        List<LatLng> plgns = getPolyPoints();
        plgns.add(idCenter * 2 + 2, ct_2);
        plgns.add(idCenter * 2 + 1, ct_1);
        polygon.setPoints(plgns);
        // cmk is remapped: the broken midpoint becomes vertex idCenter + 1 (cmk idCenter + 2),
        // later vertices shift up one, and later midpoints shift one further negative because one
        // midpoint became two. With idCenter 1, cmk 4 becomes 5 and cmk -3 becomes -4.
        if (selct) {
            cmk = idCenter + 2;
        } else {
            if (idCenter + 1 < cmk) cmk = cmk + 1;
            else if (cmk < -idCenter - 1) {
                cmk = cmk - 1;
            }
        }
        return idCenter + 1;
    }

    /**
     * Restores the unselected icon and centred anchor, hides the info window, removes the finger
     * view and reports -1 to the listener. A vertex whose position differs from where it was when
     * selected gets a MoveAction holding the old position, so a whole drag undoes as one step.
     */
    public void clearSelect() {
        if (cmk == 0) return;
        if (cmk < 0) {
            cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)));
            cts.get(-cmk - 1).setAnchor(0.5f, 0.5f);
            cts.get(-cmk - 1).hideInfoWindow();
        } else {
            mks.get(cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)));
            mks.get(cmk - 1).setAnchor(0.5f, 0.5f);
            mks.get(cmk - 1).hideInfoWindow();

            LatLng cur_pos = mks.get(cmk - 1).getPosition();
            if (tmp_pos != null) {
                if (cur_pos.latitude != tmp_pos.latitude || cur_pos.longitude != tmp_pos.longitude) {
                    actions.push(new MoveAction(cmk - 1, tmp_pos));
                }
                tmp_pos = null;
            }

        }
        cmk = 0;
        removeAllViews();
        if (listener != null) listener.onSelectedChange(getSelectedIndex());
    }

    /**
     * Position of the selected vertex when it was selected; null for midpoint selections or once
     * recorded by clearSelect.
     */
    private LatLng tmp_pos;

    /**
     * Selects by signed code: positive is a 1-based vertex, negative a midpoint, 0 clears. Any
     * prior selection is cleared first, which may record its move. Both kinds get the large
     * selected icon anchored at its top edge, and the finger is placed with its top-centre on the
     * marker. Only vertex selections set tmp_pos.
     */
    public void selectPoint(int id) {
        if (id == 0) clearSelect();
        else {
            if (hasPointSelected()) clearSelect();

            cmk = id;
            Marker m = null;
            if (cmk > 0) {
                mks.get(cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
                mks.get(cmk - 1).setAnchor(0.5f, 0f);
                m = mks.get(cmk - 1);
                tmp_pos = m.getPosition();
            } else {
                cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
                cts.get(-cmk - 1).setAnchor(0.5f, 0f);
                m = cts.get(-cmk - 1);
            }
            removeAllViews();
            Point p = mMap.getProjection().toScreenLocation(m.getPosition());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finger.getLayoutParams();
            params.leftMargin = p.x - params.width / 2;
            params.topMargin = p.y;
            finger.setLayoutParams(params);
            addView(finger);
            m.showInfoWindow();
            if (listener != null) listener.onSelectedChange(getSelectedIndex());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int p[] = new int[2];
        getLocationOnScreen(p);
        left = p[0];
        top = p[1];
    }

    /**
     * Returns the finger's top-centre in this view's coordinates, the point that sits on the
     * selected marker and is projected back to a map position during drags.
     */
    public Point getFinger() {
        Point p = new Point(((RelativeLayout.LayoutParams) finger.getLayoutParams()).leftMargin + finger.getLayoutParams().width / 2, ((RelativeLayout.LayoutParams) finger
                .getLayoutParams()).topMargin);

        return p;
    }

    /**
     * Builds a 40 x 70 dp finger view; the touch listener is only attached if editing is allowed
     * at this moment, and is checked again on each event.
     */
    public void initFinger() {
        finger = new View(getContext());
        float dsty = getContext().getResources().getDisplayMetrics().density;
        finger.setLayoutParams(new RelativeLayout.LayoutParams((int) (40 * dsty), (int) (70 * dsty)));

        if (isEditable()) finger.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isEditable()) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getX();
                        dy = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (finger.getParent() != null) try {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finger.getLayoutParams();
                            // The new margin is the raw touch position minus the offset inside the
                            // finger and minus this view's screen position.
                            params.leftMargin = (int) (event.getRawX() - dx) - left;
                            params.topMargin = (int) (event.getRawY() - dy) - top;
                            finger.setLayoutParams(params);
                            // dragging a midpoint first turns it into a real point
                            if (cmk < 0) breakLine(-cmk - 1);
                            // Relies on breakLine_n having set cmk to the new vertex when a
                            // midpoint was selected, so cmk - 1 below indexes mks. Exceptions from
                            // a failed conversion or projection are swallowed and the event still
                            // counts as handled.
                            LatLng pos = mMap.getProjection().fromScreenLocation(getFinger());
                            mks.get(cmk - 1).showInfoWindow();
                            movePoint(cmk - 1, pos);
                        } catch (Exception e) {
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Builds a marker bitmap scaled by screen density: a 40 x 70 dp selected drawable, a 16 dp
     * vertex drawable, or an 8 dp white square outlined in black for midpoints. The selected flag
     * takes priority over ct.
     */
    private Bitmap getPointIcon(boolean selct, boolean ct) {
        float dsty = getContext().getResources().getDisplayMetrics().density;
        if (selct) {
            Bitmap b = Bitmap.createBitmap((int) (40 * dsty), (int) (70 * dsty), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            Drawable d = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            d.draw(c);
            return b;
        } else {
            if (!ct) {
                Bitmap b = Bitmap.createBitmap((int) (16 * dsty), (int) (16 * dsty), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                Drawable d = getContext().getResources().getDrawable(R.drawable.ic_point);
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                d.draw(c);
                return b;
            } else {
                int ln = (int) (8 * dsty);
                Bitmap b = Bitmap.createBitmap(ln, ln, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                Paint pnt = new Paint();
                pnt.setColor(Color.WHITE);
                pnt.setStrokeWidth(4 * dsty);
                pnt.setStyle(Paint.Style.FILL);
                c.drawRect(0, 0, b.getWidth(), b.getHeight(), pnt);
                pnt.setStyle(Paint.Style.STROKE);
                pnt.setColor(Color.BLACK);
                c.drawRect(0, 0, b.getWidth(), b.getHeight(), pnt);
                return b;
            }
        }
    }

    public boolean hasPointSelected() {
        return cmk != 0;
    }

    // polygon points without the closing point that Polygon.getPoints() appends
    private List<LatLng> getPolyPoints() {
        List<LatLng> plgns = null;
        plgns = polygon.getPoints();
        plgns.remove(plgns.size() - 1);
        return plgns;
    }

    /**
     * Gets onDataChanged after changes to the points and onSelectedChange after each selection
     * change.
     */
    private DataChangeListener listener;

    @Override
    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;

    }

    /**
     * Deletes vertex id on execute; undo puts the saved GPoint back at the same index through
     * addPoint_n, which rebuilds its midpoints.
     */
    private class DeleteAction implements Action {
        private int id;
        private GPoint p;

        public DeleteAction(int id, GPoint p) {
            this.id = id;
            this.p = p;
        }

        @Override
        public void execute() {
            try {
                deletePoint_n(id);
            } catch (Exception e) {
            }
        }

        @Override
        public void undo() {
            try {
                addPoint_n(id, p);
            } catch (Exception e) {
            }
        }
    }

    /**
     * id starts as the midpoint index and is replaced by the new vertex index from breakLine_n, so
     * undo deletes exactly that vertex; a failed break gives -1, which deletePoint_n ignores.
     */
    private class BreakAction implements Action {
        private int id;

        public BreakAction(int id) {
            this.id = id;
        }

        @Override
        public void execute() {
            try {
                id = breakLine_n(id);
            } catch (Exception e) {
            }
        }

        @Override
        public void undo() {
            try {
                deletePoint_n(id);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inserts at id on execute and removes the same index on undo, so later actions must be undone
     * first for id to still match.
     */
    private class AddAction implements Action {
        private int id;
        private GPoint p;

        public AddAction(int id, GPoint p) {
            this.id = id;
            this.p = p;
        }

        @Override
        public void execute() {

            addPoint_n(id, p);
        }

        @Override
        public void undo() {
            deletePoint_n(id);
        }
    }

    /**
     * The move has already happened when this is recorded, so execute does nothing; undo moves
     * vertex id back to src.
     */
    private class MoveAction implements Action {
        private int id;
        private LatLng src;

        public MoveAction(int id, LatLng src) {
            this.id = id;
            this.src = src;
        }

        @Override
        public void execute() {
        }

        @Override
        public void undo() {
            movePoint(id, src);
        }
    }

    @Override
    public void addPoint(int id, GPoint p) {
        try {
            actions.push(new AddAction(id, p));
        } catch (Exception e) {

        }
    }

    @Override
    public boolean hasChanged() {
        return actions != null && actions.size() > 0;
    }
}
