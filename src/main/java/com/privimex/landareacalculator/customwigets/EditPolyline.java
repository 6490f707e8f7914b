/*
 * Edits an open polyline on a Google map: each real point gets a marker in mks, and each gap
 * between two neighbouring points gets a smaller center marker in cts. The drawn polyline
 * interleaves them as point 0, center 0, point 1, ..., last point, so point i sits at polyline
 * index 2i and center j at 2j + 1. Edits are wrapped in Action objects on an ActionStack so they
 * can be undone, while the *_n methods do the real work and keep the point list, both marker
 * lists, marker snippets and the polyline in step. The selection is held in cmk, and a finger
 * overlay placed on the selected marker lets the user drag it; dragging a center first turns it
 * into a real point. edit must be given a map before the other methods, since it creates the
 * marker lists, the polyline and the action stack.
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class EditPolyline extends EditableView {


    /**
     * Drawn line; its point list is read through getPolyPoints and written back with setPoints
     * after every change.
     */
    private Polyline polyline;

    // the selected marker: 0 means none
    // if negative, it is -(index of a center point) - 1
    // else, it is the index of a point marker + 1
    public int cmk = 0;
    /**
     * Position of the selected real point at the moment it was selected; clearSelect compares it
     * with the current position to decide whether to record a MoveAction. It is null while a
     * center is selected.
     */
    private LatLng tmp_pos;

    /**
     * Markers for real points, in the same order as getPoints(); marker j carries snippet j + 1,
     * the same value cmk holds when it is selected.
     */
    public List<Marker> mks;
    /**
     * Center markers: cts.get(j) lies midway between points j and j + 1 and carries snippet -j -
     * 1, so there is one fewer center than points.
     */
    public List<Marker> cts;

    /**
     * Undo history; a fresh stack is made by edit and by loadPoints, and hasChanged reports
     * whether it holds anything.
     */
    private ActionStack actions;
    private Activity mActivity;

    /**
     * Screen position of this view, refreshed in onLayout and subtracted from raw touch
     * coordinates to get layout margins for finger.
     */
    public int left, top;
    /**
     * Overlay of 40 x 70 dp added at the selected marker; touches on it drag that marker.
     */
    public View finger;
    /**
     * Where inside finger the drag started, so the overlay keeps the same grab point while it
     * moves.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public GoogleMap mMap;
    private DataChangeListener listener;

    /**
     * Inserts a point at pointIndex; undo deletes the point at that same index.
     */
    private class AddAction implements Action {
        private int pointIndex;
        private GPoint point;

        public AddAction(int i, GPoint p) {
            pointIndex = i;
            point = p;
        }

        @Override
        public void execute() {
            addPoint_n(pointIndex, point);

        }

        @Override
        public void undo() {
            deletePoint_n(pointIndex);
        }
    }

    /**
     * Splits a segment at its center marker; execute keeps the index that breakLine_n returns so
     * undo deletes exactly the new point, and a refused split returns -1, which deletePoint_n
     * ignores.
     */
    private class BreakAction implements Action {
        private int pointIndex;

        public BreakAction(int i) {
            pointIndex = i;
        }

        @Override
        public void execute() {
            pointIndex = breakLine_n(pointIndex);
        }

        @Override
        public void undo() {
            deletePoint_n(pointIndex);
        }
    }

    /**
     * Keeps the removed GPoint so undo can put it back at the same index.
     */
    private class DeleteAction implements Action {

        private int pointIndex;
        private GPoint point;

        public DeleteAction(int i, GPoint p) {
            pointIndex = i;
            point = p;
        }

        @Override
        public void execute() {
            deletePoint_n(pointIndex);

        }

        @Override
        public void undo() {
            addPoint_n(pointIndex, point);
        }
    }

    /**
     * Recorded by clearSelect after a drag has already moved the point, so execute has nothing
     * left to do; undo puts the point back at src.
     */
    private class MoveAction implements Action {
        private LatLng src;
        private int pointIndex;

        public MoveAction(int i, LatLng p) {
            pointIndex = i;
            src = p;
        }

        @Override
        public void undo() {
            movePoint(pointIndex, src);
        }

        @Override
        public void execute() {
        }
    }

    public EditPolyline(Context context) {
        super(context);
        // mActivity is handed to the info window adapter in edit; a context that is not an
        // Activity throws ClassCastException here.
        mActivity = (Activity) context;
    }

    public EditPolyline(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    @Override
    public void addPoint(int i, GPoint p) {
        // Only records an AddAction; the insertion itself is done by AddAction.execute through
        // addPoint_n. Exceptions, such as a null stack before edit has run, are swallowed.
        try {
            actions.push(new AddAction(i, p));
        } catch (Exception e) {
        }
    }

    @Override
    public void edit(GoogleMap googleMap) {
        // Tears down the previous session first; the selection is cleared before mMap.clear so
        // clearSelect still finds its markers.
        if (mMap != null) {
            clearSelect();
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

        // Passing null only tears down, leaving the view with no map.
        if (googleMap != null) {

            initFinger();
            mMap = googleMap;

            setPoints(new ArrayList<GPoint>());

            mks = new ArrayList<Marker>();
            cts = new ArrayList<Marker>();
            // The polyline starts empty; addPoint_n gives it its first point when the count
            // reaches one.
            polyline = mMap.addPolyline(new PolylineOptions().width(4f).color(Color.BLACK));
            actions = new ActionStack();

            mMap.setInfoWindowAdapter(new InforWindowPointAdapter(mActivity));
            // Keeps finger over the selected marker as the camera pans or zooms: its horizontal
            // middle and top edge go to the marker's screen point, matching the selected icon's
            // anchor of (0.5, 0). A marker outside the visible region hides the overlay.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                public void onCameraChange(CameraPosition cp) {
                    if (hasPointSelected()) {
                        Marker m;

                        if (cmk > 0)
                            m = mks.get(cmk - 1);
                        else
                            m = cts.get(-cmk - 1);

                        LatLngBounds latlngBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                        if (latlngBounds.contains(m.getPosition())) {
                            finger.setVisibility(View.VISIBLE);

                            Point p = mMap.getProjection().toScreenLocation(m.getPosition());

                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finger.getLayoutParams();
                            lp.leftMargin = p.x - lp.width / 2;
                            lp.topMargin = p.y;
                            finger.setLayoutParams(lp);
                        } else {
                            finger.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // A tap while something is selected only clears the selection; otherwise, if adding is
            // allowed, the tapped spot is appended after the last point.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                public void onMapClick(LatLng ll) {
                    if (hasPointSelected()) {
                        clearSelect();
                    } else if (isAddable()) {
                        try {
                            addPoint(getCount(), new GPoint(ll.latitude, ll.longitude));
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // The snippet holds the cmk-style id (j + 1 for a point, -j - 1 for a center), so it
            // goes straight to selectPoint. Returning true consumes the click, so the map skips
            // its default camera move and info window; selectPoint shows the info window itself.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker marker) {
                    try {
                        int id = Integer.parseInt(marker.getSnippet());
                        selectPoint(id);
                    } catch (Exception e) {
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void loadPoints(List<GPoint> ps) {
        // Does nothing until edit has supplied a map.
        if (mMap == null)
            return;

        clearSelect();

        getPoints().clear();
        setPoints(ps);
        mMap.clear();
        mks.clear();
        cts.clear();
        // Loaded points start a new history, so hasChanged is false right after loading.
        actions = new ActionStack();

        int numPoints = ps.size();

        if (numPoints == 0) {
            // the map was cleared, so a fresh polyline is needed for points added later
            polyline = mMap.addPolyline(new PolylineOptions().width(4f).color(Color.BLACK));
            return;
        } else if (numPoints == 1) {
            LatLng p = new LatLng(ps.get(0).getLat(), ps.get(0).getLng());
            addMarker(p, false);
            polyline = mMap.addPolyline(new PolylineOptions().add(p).width(4f).color(Color.BLACK));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 16));

            if (listener != null)
                listener.onDataChanged();
        } else {
            // Each point except the last is added together with the center toward its successor,
            // building the interleaved polyline list; only real points go into the bounds, since
            // centers lie between them. Example: A, B, C give markers A, B, C, centers AB and BC,
            // and polyline A, AB, B, BC, C.
            List<LatLng> polyPoints = new ArrayList<LatLng>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < numPoints - 1; i++) {
                LatLng p = new LatLng(ps.get(i).getLat(), ps.get(i).getLng());
                LatLng c = getCenter(p, new LatLng(ps.get(i + 1).getLat(), ps.get(i + 1).getLng()));

                addMarker(p, false);
                addMarker(c, true);

                polyPoints.add(p);
                polyPoints.add(c);

                builder.include(p);
            }

            LatLng p = new LatLng(ps.get(numPoints - 1).getLat(), ps.get(numPoints - 1).getLng());
            addMarker(p, false);
            polyPoints.add(p);
            builder.include(p);

            polyline = mMap.addPolyline(new PolylineOptions().addAll(polyPoints).width(4f).color(Color.BLACK));
            // Fits all points in view with 20 dp of padding converted to pixels.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics())));

            if (listener != null)
                listener.onDataChanged();
        }
    }

    @Override
    public void addPointGPS(LatLng p) {
        // Same rule as a map tap: a selection is cleared instead of adding a point.
        if (hasPointSelected()) {
            clearSelect();
        } else if (isAddable()) {
            try {
                addPoint(getCount(), new GPoint(p.latitude, p.longitude));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void deletePoint(int i) {
        // Out-of-range indexes are ignored; the current GPoint is captured so undo can reinsert
        // it.
        if (i >= 0 && i < getPoints().size()) {
            try {
                actions.push(new DeleteAction(i, getPoints().get(i)));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void breakLine(int id) {
        try {
            actions.push(new BreakAction(id));
        } catch (Exception e) {
        }
    }

    @Override
    public void undo() {
        try {
            clearSelect();
            // Clearing first records any pending drag as a MoveAction before the stack is popped.
            actions.pop();
        } catch (Exception e) {
        }
    }

    @Override
    public void selectNext() {
        int numPoints = getCount();
        if (numPoints == 0)
            return;

        // Cycles forward: with nothing selected, or the last point selected (cmk equals the
        // count), it wraps to the first point. A selected center -j - 1 lies between points j and
        // j + 1, so -cmk + 1 = j + 2 picks point j + 1, the one after it. Example: center 0
        // selected (cmk -1) selects cmk 2, point index 1.
        if (cmk == 0 || cmk == numPoints)
            selectPoint(1);
        else {
            if (cmk < 0)
                selectPoint(-cmk + 1);
            else
                selectPoint(cmk + 1);
        }

        // After the selectPoint calls above cmk is positive, so the camera recenters on the chosen
        // point.
        int index = getSelectedIndex();
        if (mMap != null && index >= 0 && index < mks.size()) {
            LatLng ll = mks.get(index).getPosition();
            mMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
        }
    }

    @Override
    public LatLng getLatLongiSelected() {
        // Returns the selected real point's position, or null when nothing or a center is
        // selected.
        int index = getSelectedIndex();
        if (mks != null && mks.size() > 0
                && mMap != null && index >= 0 && index < mks.size()) {
            return mks.get(index).getPosition();
        }
        return null;
    }

    @Override
    public void selectPrevious() {
        int numPoints = getCount();
        if (numPoints == 0)
            return;

        // Cycles backward: with nothing selected it starts at the first point; a selected center
        // -j - 1 gives -cmk = j + 1, the point just before it; from the first point (cmk 1) the id
        // would be 0, so it wraps to the last point.
        if (cmk == 0)
            selectPoint(1);
        else if (cmk < 0)
            selectPoint(-cmk);
        else {
            int id = cmk - 1;
            if (id == 0)
                id = getCount();

            selectPoint(id);
        }

        int index = getSelectedIndex();
        if (mMap != null && index >= 0 && index < mks.size()) {
            LatLng ll = mks.get(index).getPosition();
            mMap.moveCamera(CameraUpdateFactory.newLatLng(ll));
        }

    }

    /**
     * Performs the insertion behind AddAction and DeleteAction.undo; i is expected between 0 and
     * getCount(), and each case below patches only the markers and polyline entries next to the
     * new point.
     */
    public void addPoint_n(int i, GPoint p) {
        getPoints().add(i, p);
        LatLng pos = new LatLng(p.getLat(), p.getLng());
        // Inserting the marker also renumbers the snippets of later point markers.
        addMarker(i, pos, false);

        List<LatLng> polyPoints = getPolyPoints();

        // With one point the polyline was empty, so it just gets this point.
        if (getCount() == 1) {
            polyPoints.add(pos);
        } else if (i > 0 && i < getCount() - 1) {
            //marker added in middle

            //remove old center point
            cts.remove(i - 1).remove();

            //add new center points
            LatLng c = getCenter(mks.get(i - 1).getPosition(), pos);
            // The old center between points i - 1 and i + 1 was dropped just above (List.remove
            // yields the marker, Marker.remove takes it off the map); c and sc replace it at
            // center slots i - 1 and i.
            LatLng sc = getCenter(pos, mks.get(i + 1).getPosition());
            addMarker(i - 1, c, true);
            addMarker(i, sc, true);

            //update polyline
            polyPoints.add(i * 2, pos);
            // Example with A, B (polyline A, cAB, B) and X inserted at 1: adding X at 2 gives A,
            // cAB, X, B; replacing index 1 gives A, cAX, X, B; adding at 3 gives A, cAX, X, cXB,
            // B.
            polyPoints.set(i * 2 - 1, c);
            polyPoints.add(i * 2 + 1, sc);
        } else if (i <= 0) {
            //marker as first point
            LatLng c = getCenter(pos, mks.get(1).getPosition());
            // mks.get(1) is the former first point; the new center becomes center 0, and both go
            // to the front of the polyline, center first, so pos ends at index 0.
            addMarker(0, c, true);

            polyPoints.add(0, c);
            polyPoints.add(0, pos);
        } else if (i >= getCount() - 1) {
            //marker end line point
            LatLng c = getCenter(mks.get(mks.size() - 2).getPosition(), pos);
            // mks.size() - 2 is the former last point; the new center and point are appended.
            addMarker(c, true);

            polyPoints.add(c);
            polyPoints.add(pos);
        }

        polyline.setPoints(polyPoints);

        //update snippet
        for (int j = i; j < mks.size(); j++) {
            mks.get(j).setSnippet(String.valueOf(j + 1));
        }

        for (int j = 0; j < cts.size(); j++) {
            cts.get(j).setSnippet(String.valueOf(-j - 1));
        }

        if (listener != null)
            listener.onDataChanged();
    }

    /**
     * Performs the removal behind DeleteAction and the undo of AddAction and BreakAction; an
     * out-of-range index, including any index on an empty list, is ignored.
     */
    public void deletePoint_n(int i) {
        if (i < 0 || i >= getCount() || getCount() == 0)
            return;

        // Selection indexes would be stale after the removal, so the selection is cleared first.
        clearSelect();

        getPoints().remove(i);
        mks.remove(i).remove();

        for (int j = 0; j < mks.size(); j++) {
            mks.get(j).setSnippet(String.valueOf(j + 1));
        }

        List<LatLng> polyPoints = getPolyPoints();

        // The checks below use the count after removal: i < getCount() means a point remains on
        // both sides of the gap.
        if (getCount() == 0) {
            //all point deleted
            polyPoints.remove(0);
        } else if (i > 0 && i < getCount()) {
            //delete a marker in middle

            //remove 2 old center point
            cts.remove(i).remove();
            // Center i is removed before center i - 1 so the first removal does not shift the
            // second index.
            cts.remove(i - 1).remove();

            //add a center point
            LatLng c = getCenter(mks.get(i - 1).getPosition(), mks.get(i).getPosition());
            addMarker(i - 1, c, true);

            //update polyline
            polyPoints.set(i * 2 - 1, c);
            // From index 2i - 2 the list was p(i-1), c(i-1), p(i), c(i), p(i+1); overwriting 2i -
            // 1 with the new center and removing index 2i twice drops p(i) and c(i). Example: A,
            // cAB, B, cBC, C with i = 1 becomes A, cAC, C.
            polyPoints.remove(i * 2);
            polyPoints.remove(i * 2);

        } else if (i == 0) {
            //first point remove
            cts.remove(0).remove();
            // Drops the old first point and its center, the first two polyline entries.
            polyPoints.remove(0);
            polyPoints.remove(0);
        } else if (i == getCount()) {
            //last point deleted
            cts.remove(cts.size() - 1).remove();
            // Drops the old last point and the last center, the final two polyline entries.
            polyPoints.remove(polyPoints.size() - 1);
            polyPoints.remove(polyPoints.size() - 1);
        }

        polyline.setPoints(polyPoints);

        for (int j = i; j < mks.size(); j++) {
            mks.get(j).setSnippet(String.valueOf(j + 1));
        }

        for (int j = 0; j < cts.size(); j++) {
            cts.get(j).setSnippet(String.valueOf(-j - 1));
        }

        if (listener != null)
            listener.onDataChanged();
    }

    /**
     * Appends a marker; its snippet comes from the list size before adding, so it equals the cmk
     * id of its new slot.
     */
    private void addMarker(LatLng pos, boolean isCenter) {
        if (isCenter)
            cts.add(mMap.addMarker(new MarkerOptions().draggable(false).position(pos)
                    .snippet(String.valueOf(-cts.size() - 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)))
                    .infoWindowAnchor(0.5f, 0).anchor(0.5f, 0.5f)));
        else
            mks.add(mMap.addMarker(new MarkerOptions().draggable(false).position(pos)
                    .snippet(String.valueOf(mks.size() + 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)))
                    .infoWindowAnchor(0.5f, 0).anchor(0.5f, 0.5f)));
    }

    /**
     * Inserts a marker at index and renumbers the snippets of the markers after it in the same
     * list.
     */
    private void addMarker(int index, LatLng pos, boolean isCenter) {
        if (isCenter) {
            cts.add(index, mMap.addMarker(new MarkerOptions().draggable(false).position(pos)
                    .snippet(String.valueOf(-index - 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)))
                    .infoWindowAnchor(0.5f, 0).anchor(0.5f, 0.5f)));

            for (int i = index + 1; i < cts.size(); i++) {
                cts.get(i).setSnippet(String.valueOf(-i - 1));
            }
        } else {
            mks.add(index, mMap.addMarker(new MarkerOptions().draggable(false).position(pos)
                    .snippet(String.valueOf(index + 1))
                    .icon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)))
                    .infoWindowAnchor(0.5f, 0).anchor(0.5f, 0.5f)));

            for (int i = index + 1; i < mks.size(); i++) {
                mks.get(i).setSnippet(String.valueOf(i + 1));
            }
        }
    }

    /**
     * Moves point i in the model, its marker and its polyline entry at 2i, then recenters the one
     * or two adjacent centers; an out-of-range i is ignored.
     */
    public void movePoint(int i, LatLng pos) {
        if (i < 0 || i >= getCount())
            return;

        getPoints().get(i).setPosition(pos.latitude, pos.longitude);
        mks.get(i).setPosition(pos);

        List<LatLng> polyPoints = getPolyPoints();
        polyPoints.set(i * 2, pos);
        // A lone point has no centers to update.
        if (getCount() == 1) {
            polyline.setPoints(polyPoints);
            if (listener != null)
                listener.onDataChanged();
            return;
        }
        if (i == 0) {
            //update first center point, first & second line
            LatLng c = getCenter(pos, mks.get(1).getPosition());
            cts.get(0).setPosition(c);
            polyPoints.set(1, c);
        } else if (i == getCount() - 1) {
            //update last center point, last & second last line
            LatLng c = getCenter(mks.get(getCount() - 2).getPosition(), pos);
            cts.get(cts.size() - 1).setPosition(c);
            polyPoints.set(i * 2 - 1, c);
        } else {
            //update two near center points and 4 lines
            LatLng c = getCenter(mks.get(i - 1).getPosition(), pos);
            LatLng sc = getCenter(pos, mks.get(i + 1).getPosition());

            cts.get(i - 1).setPosition(c);
            cts.get(i).setPosition(sc);

            polyPoints.set(i * 2 - 1, c);
            polyPoints.set(i * 2 + 1, sc);
        }

        polyline.setPoints(polyPoints);

        if (listener != null)
            listener.onDataChanged();
    }

    public int breakLine_n(int id) {
        // turns a center point into a real point and returns its new index

        if (getCount() < 2 || id < 0 || id >= cts.size())
            return -1;

        // True when the center being split is the selected one; it then keeps the large selected
        // icon and top anchor as it becomes a point.
        boolean bigPoint = (-id - 1 == cmk);

        LatLng p1 = mks.get(id).getPosition();
        LatLng cp = cts.get(id).getPosition();
        LatLng p2 = mks.get(id + 1).getPosition();

        LatLng c1 = getCenter(p1, cp);
        LatLng c2 = getCenter(cp, p2);

        cts.get(id).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(bigPoint, false)));
        cts.get(id).setAnchor(0.5f, bigPoint ? 0f : 0.5f);

        // The center marker itself becomes point id + 1, so the marker the user is looking at
        // stays in place.
        Marker tmp = cts.remove(id);
        mks.add(id + 1, tmp);
        getPoints().add(id + 1, new GPoint(tmp.getPosition().latitude, tmp.getPosition().longitude));

        // c2 is inserted at id first and c1 then at id in front of it, leaving c1 at id and c2 at
        // id + 1. Example: points A, B with center M and id 0 give points A, M, B and centers AM,
        // MB, returning 1.
        addMarker(id, c2, true);
        addMarker(id, c1, true);

        for (int i = id; i < mks.size(); i++) {
            mks.get(i).setSnippet(String.valueOf(i + 1));
        }

        for (int i = 0; i < cts.size(); i++) {
            cts.get(i).setSnippet(String.valueOf(-i - 1));
        }

        List<LatLng> polyPoints = getPolyPoints();
        // The higher index is filled first so the lower insertion point stays valid: p(id), cp,
        // p(id+1) becomes p(id), c1, cp, c2, p(id+1).
        polyPoints.add(id * 2 + 2, c2);
        polyPoints.add(id * 2 + 1, c1);
        polyline.setPoints(polyPoints);

        // The selection follows the split: the split center becomes point id + 1 (cmk id + 2); a
        // selected point at index id + 1 or later moves up one; a selected center after id shifts
        // one slot later, which in the negative encoding is cmk - 1.
        if (bigPoint) {
            cmk = id + 2;
        } else if (id + 1 < cmk)
            cmk++;
        else if (cmk < -id - 1)
            cmk--;

        return id + 1;
    }

    @Override
    public int getSelectedIndex() {
        if (cmk > 0)
            return cmk - 1;

        return -1;
    }

    public void clearSelect() {
        if (cmk == 0)
            return;

        if (cmk < 0) {
            cts.get(-cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, true)));
            cts.get(-cmk - 1).setAnchor(0.5f, 0.5f);
            cts.get(-cmk - 1).hideInfoWindow();
        } else {
            mks.get(cmk - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(false, false)));
            mks.get(cmk - 1).setAnchor(0.5f, 0.5f);

            mks.get(cmk - 1).hideInfoWindow();

            // A real point whose position differs from tmp_pos was dragged while selected; the
            // whole drag is recorded as one MoveAction holding the old position, so undo reverts
            // it.
            LatLng now = mks.get(cmk - 1).getPosition();
            if (tmp_pos != null && (now.latitude != tmp_pos.latitude || now.longitude != tmp_pos.longitude)) {
                actions.push(new MoveAction(cmk - 1, tmp_pos));
                tmp_pos = null;
            }
        }

        cmk = 0;
        // Takes the finger overlay off the view.
        removeAllViews();

        if (listener != null)
            listener.onSelectedChange(getSelectedIndex());
    }

    public void selectPoint(int id) {
        if (id == 0) {
            clearSelect();
            return;
        }

        // Clearing the old selection first restores its icon and records any pending move.
        if (hasPointSelected()) {
            clearSelect();
        }

        cmk = id;
        Marker ma;
        if (id > 0) {
            mks.get(id - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
            mks.get(cmk - 1).setAnchor(0.5f, 0f);
            ma = mks.get(cmk - 1);
            tmp_pos = ma.getPosition();
        } else {
            // Centers get the same large selected icon as points; tmp_pos is null for them, so
            // clearSelect records no MoveAction for a selection that began on a center.
            cts.get(-id - 1).setIcon(BitmapDescriptorFactory.fromBitmap(getPointIcon(true, false)));
            cts.get(-cmk - 1).setAnchor(0.5f, 0);
            ma = cts.get(-cmk - 1);
            tmp_pos = null;
        }

        removeAllViews();
        // The finger is placed with its horizontal middle and top edge on the marker's screen
        // point, where the (0.5, 0) anchor puts the selected icon.
        Point p = mMap.getProjection().toScreenLocation(ma.getPosition());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finger.getLayoutParams();
        lp.leftMargin = p.x - lp.width / 2;
        lp.topMargin = p.y;
        finger.setLayoutParams(lp);
        addView(finger);
        ma.showInfoWindow();

        if (listener != null)
            listener.onSelectedChange(getSelectedIndex());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int[] coordinates = new int[2];
        // Needed because drag events use raw screen coordinates, while the finger's margins are
        // relative to this view.
        this.getLocationOnScreen(coordinates);
        this.left = coordinates[0];
        this.top = coordinates[1];
    }

    /**
     * Returns the finger's top-middle point in this view's coordinates, the spot that maps back to
     * the dragged marker's position.
     */
    public Point getFinger() {
        return new Point(((RelativeLayout.LayoutParams) finger.getLayoutParams()).leftMargin + finger.getLayoutParams().width / 2,
                ((RelativeLayout.LayoutParams) finger.getLayoutParams()).topMargin);
    }

    public void initFinger() {
        finger = new View(getContext());
        float m = getContext().getResources().getDisplayMetrics().density;
        // Same 40 x 70 dp size as the selected icon from getPointIcon.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) (40 * m), (int) (70 * m));
        finger.setLayoutParams(p);

        finger.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                // When editing is off the event is not consumed.
                if (!isEditable())
                    return false;

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffsetX = e.getX();
                        touchOffsetY = e.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (finger.getParent() == null) {
                            return true;
                        }
                        try {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finger.getLayoutParams();
                            // Raw screen position minus the grab offset gives the overlay's new
                            // top-left on screen; subtracting left and top turns it into margins
                            // inside this view.
                            lp.leftMargin = (int) (e.getRawX() - touchOffsetX) - left;
                            lp.topMargin = (int) (e.getRawY() - touchOffsetY) - top;

                            finger.setLayoutParams(lp);

                            // A selected center is first split into a real point through a
                            // BreakAction; once cmk is positive, later moves skip this step.
                            if (cmk < 0)
                                breakLine(-cmk - 1);

                            // The finger's top-middle is converted back to a map position and the
                            // selected point moves there; errors during the drag are swallowed.
                            LatLng pp = mMap.getProjection().fromScreenLocation(getFinger());
                            mks.get(cmk - 1).showInfoWindow();

                            movePoint(cmk - 1, pp);
                        } catch (Exception ex) {
                        }

                        break;
                }
                // Events are consumed while editable; the release does nothing here, as
                // clearSelect records the move later.
                return true;
            }
        });
    }

    /**
     * Builds one of three icons, sized by screen density: the large selected pin, the normal point
     * icon, or the small center square.
     */
    private Bitmap getPointIcon(boolean isSelected, boolean isCenterPoint) {
        float m = getContext().getResources().getDisplayMetrics().density;

        if (isSelected) {
            Bitmap bm = Bitmap.createBitmap((int) (40 * m), (int) (70 * m), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            Drawable selected = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
            selected.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            selected.draw(c);
            return bm;
        }

        if (!isCenterPoint) {
            Bitmap bm = Bitmap.createBitmap((int) (16 * m), (int) (16 * m), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            Drawable selected = getContext().getResources().getDrawable(R.drawable.ic_point);
            selected.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            selected.draw(c);
            return bm;
        }

        // Centers are drawn directly as an 8 dp white square with a black outline.
        Bitmap bm = Bitmap.createBitmap((int) (8 * m), (int) (8 * m), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStrokeWidth(4 * m);
        p.setStyle(Paint.Style.FILL);
        c.drawRect(0, 0, bm.getWidth(), bm.getHeight(), p);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.BLACK);
        c.drawRect(0, 0, bm.getWidth(), bm.getHeight(), p);

        return bm;
    }

    public boolean hasPointSelected() {
        return cmk != 0;
    }

    /**
     * Callers edit this list and write it back with polyline.setPoints.
     */
    private List<LatLng> getPolyPoints() {
        return polyline.getPoints();
    }

    @Override
    public void setDataChangeListener(DataChangeListener l) {
        listener = l;
    }

    @Override
    public boolean hasChanged() {
        // False before edit has created a stack; any recorded action counts as a change.
        return actions != null && actions.size() > 0;
    }
}
