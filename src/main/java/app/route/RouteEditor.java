/*
 * Edits a polygon on a Google map. Each vertex has a marker, and once there are three or more
 * vertices a midpoint marker sits between each pair of neighbouring vertices, wrapping from the
 * last to the first. The polygon is drawn through vertices and midpoints interleaved. Map and
 * marker clicks from the listeners set in setMap drive selection and insertion, and a finger view
 * is laid over the selected marker. Edits are pushed as Action objects on history so undoLast can
 * revert them. insertPoint, removePoint, moveVertex and promoteMidpoint keep getPoints(), both
 * marker lists, the marker labels and the polygon ring in step, and report each change to
 * listener. setMap must run before any edit, since it creates the lists and history.
 */
package app.route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.widget.RelativeLayout;

import com.privimex.landareacalculator.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import a.CameraUpdateFactory;
import app.ui.InfoWindowAdapter;
import c2.MapPoint;
import maps.GoogleMap;
import l4.ICameraUpdateFactoryDelegate;
import l4.IProjectionDelegate;
import m4.Marker;
import m4.MarkerOptions;
import m4.Polygon;
import m4.PolygonOptions;
import m4.RuntimeRemoteException;
import m4.VisibleRegion;
import q3.Preconditions;
import w3.BitmapDescriptorFactory;
import x3.IObjectWrapper;

public final class RouteEditor
    extends BaseMapView {

  /**
   * Vertex position captured when a vertex is selected; deselect compares the current position
   * with it to decide whether a move must be recorded, then clears it.
   */
  public LatLng              previousPosition;
  /**
   * Screen offset of this view, refreshed on every layout from getLocationOnScreen.
   */
  public int screenX;
  public int screenY;
  public float dragOffset, dragThreshold;
  /**
   * View laid over the selected marker and sized like the selected icon (40 by 70 dp); recreated
   * in setMap and set to null when a map is replaced.
   */
  public View finger;
  /**
   * Set from the constructor's context; setMap hands it to InfoWindowAdapter.
   */
  public Activity activity;
  public DataChangeListener  listener;

  /**
   * Undoes the placement done in selectIndex to recover the marker's screen point: the view's
   * horizontal centre and its top edge. With an 80 px wide view at leftMargin 100 and topMargin
   * 50, the result is (140, 50).
   */
  public Point getFinger() {

    return new Point(
        ((RelativeLayout.LayoutParams) finger.getLayoutParams()).leftMargin + finger.getLayoutParams().width / 2,
        ((RelativeLayout.LayoutParams) finger.getLayoutParams()).topMargin);
  }

  /**
   * Applying adds point at index; reverting removes whatever vertex sits at index.
   */
  public final class InsertAction
      implements Action {

    public int index;
    public MapPoint point;

    public InsertAction(int index, MapPoint point) {

      this.index = index;
      this.point = point;
    }

    @Override
    public final void apply() {

      insertPoint(index, point);
    }

    @Override
    public final void revert() {

      removePoint(index);
    }
  }

  /**
   * Keeps the removed MapPoint so revert can reinsert it at the same index; both steps swallow any
   * exception.
   */
  public final class RemoveAction
      implements Action {
    public int index;
    public MapPoint point;

    public RemoveAction(int index, MapPoint point) {
      this.index = index;
      this.point = point;
    }

    @Override
    public final void apply() {
      try {
        removePoint(index);
      } catch (Exception f) {

      }
    }

    @Override
    public final void revert() {

      try {
        insertPoint(index, point);
      } catch (Exception f) {}
    }
  }

  /**
   * apply is empty because the vertex was already dragged when deselect pushes this action; only
   * revert works, moving vertex index back to the stored position.
   */
  public final class VertexMoveAction
      implements Action {
    public int    index;
    public LatLng position;

    public VertexMoveAction(int index, LatLng position) {
      this.index = index;
      this.position = position;
    }

    @Override
    public final void apply() {

    }

    @Override
    public final void revert() {

      moveVertex(index, position);
    }
  }

  /**
   * apply replaces index with the vertex index returned by promoteMidpoint (midpoint i becomes
   * vertex i+1), so revert removes that new vertex. A failed promotion stores -1, which
   * removePoint ignores.
   */
  public final class PromoteAction
      implements Action {
    public int index;

    public PromoteAction(int index) {
      this.index = index;
    }

    @Override
    public final void apply() {

      try {
        index = promoteMidpoint(index);
      } catch (Exception f) {}
    }

    @Override
    public final void revert() {

      try {
        removePoint(index);
      } catch (Exception f) {}
    }
  }

  public ActionStack   history;
  /**
   * -1 = mid 0, 0 = no selection, 1 = index 0
   */
  public int                 selection = 0;

  /**
   * The selected flag wins over midpoint, so a selected midpoint gets the same large icon as a
   * selected vertex. Sizes are dp times density: at density 2 the icons are 80x140, 32x32 and
   * 16x16 px.
   */
  public final Bitmap createMarkerIcon(boolean selected, boolean midpoint) {

    float density = getContext().getResources().getDisplayMetrics().density;
    Bitmap bitmap;
    if (selected) {
      bitmap = Bitmap.createBitmap( (int) (40f * density),
                                   (int) (70f * density),
                                   Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
      drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
      drawable.draw(canvas);
    }
    else if (!midpoint) {
      bitmap = Bitmap.createBitmap( (int) (16f * density),
                                   (int) (16f * density),
                                   Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_point);
      drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
      drawable.draw(canvas);
    }
    else {
      // Midpoints are a white filled square outlined in black with a 4 dp stroke.
      bitmap = Bitmap.createBitmap( (int) (8f * density),
                                   (int) (8f * density),
                                   Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(4 * density);
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.BLACK);
      canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
    }
    return bitmap;
  }

  /**
   * The label is the selection code of the next free position: with three midpoints present, the
   * new one at position 3 is labelled "-4".
   */
  public final void appendMidMarker(LatLng point) {

    MarkerOptions options = new MarkerOptions();
    options.n = false;
    options.position(point);
    options.j = String.valueOf( -midMarkers.size() - 1);
    options.k = BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, true));
    options.r = 0.5f;
    options.s = 0.0f;
    options.l = 0.5f;
    options.m = 0.5f;
    midMarkers.add(map.addMarker(options));
  }

  /**
   * Inserts at index, then rewrites the labels of all later markers so each keeps matching its
   * position: vertex i as "i+1", midpoint i as "-i-1". The marker click handler in setMap parses
   * these labels back into selection codes.
   */
  public final void addMarker(int index, LatLng point, boolean mid) {

    if (mid) {
      MarkerOptions options = new MarkerOptions();
      options.n = false;
      options.position(point);
      options.j = String.valueOf( -index - 1);
      options.k = BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, true));
      options.r = 0.5f;
      options.s = 0.0f;
      options.l = 0.5f;
      options.m = 0.5f;
      midMarkers.add(index, map.addMarker(options));
      for (int i = index + 1; i < midMarkers.size(); i++) {
        midMarkers.get(i).g(String.valueOf( -i - 1));
      }
    }
    else {
      MarkerOptions options = new MarkerOptions();
      options.n = false;
      options.position(point);
      options.j = String.valueOf(index + 1);
      options.k = BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, false));
      options.r = 0.5f;
      options.s = 0.0f;
      options.l = 0.5f;
      options.m = 0.5f;
      vertexMarkers.add(index, map.addMarker(options));
      for (int i = index + 1; i < vertexMarkers.size(); i++) {
        vertexMarkers.get(i).g(String.valueOf(i + 1));
      }
    }
  }

  public final int promoteMidpoint(int index) {

    // Needs an existing polygon (three or more vertices) and an index inside midMarkers.
    if (getCount() < 3 || index >= midMarkers.size() || index < 0) {
      return -1;
    }
    boolean wasSelected = ( -index - 1) == selection;
    LatLng vertex = vertexMarkers.get(index).getPosition();
    LatLng midPosition = midMarkers.get(index).getPosition();
    // The last midpoint closes the ring, so its next vertex is vertex 0.
    LatLng nextVertex = (index == midMarkers.size() - 1 ? vertexMarkers.get(0) : vertexMarkers.get(index + 1)).getPosition();
    // pointA halves the edge from vertex index to the promoted point, pointB the edge from the
    // promoted point to the next vertex.
    LatLng pointA = midpoint(midPosition, vertex);
    LatLng pointB = midpoint(nextVertex, midPosition);

    // The midpoint's own marker is reused as the new vertex: it gets a vertex icon, or the
    // selected icon if it was selected, and moves into vertexMarkers and getPoints() at index+1.
    midMarkers.get(index).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(wasSelected, false)));
    midMarkers.get(index).d(wasSelected ? 0.0f : 0.5f);
    Marker marker = midMarkers.remove(index);
    vertexMarkers.add(index + 1, marker);
    getPoints().add(index + 1, new MapPoint(marker.getPosition().latitude, marker.getPosition().longitude));

    // Adding pointB and then pointA at the same index leaves pointA at index and pointB at
    // index+1, the order along the ring.
    addMarker(index, pointB, true);
    addMarker(index, pointA, true);

    for (int i = index; i < vertexMarkers.size(); i++) {
      vertexMarkers.get(i).g(String.valueOf(i + 1));
    }
    for (int i = index; i < midMarkers.size(); i++) {
      midMarkers.get(i).g(String.valueOf( -i - 1));
    }
    List<LatLng> points = getPolyPoints();
    // Slot 2*index+1 held the old midpoint and now stands for the new vertex; inserting pointB
    // after it and then pointA before it gives [v_index, A, new, B, v_next].
    points.add( (index * 2) + 2, pointB);
    points.add( (index * 2) + 1, pointA);
    polygon.setPoints(points);
    // The promoted point is vertex index+1, code index+2. Vertices after it move up one index, and
    // midpoints after it move down one code because one midpoint became two. With index 1, vertex
    // code 3 becomes 4 and midpoint code -3 becomes -4.
    if (wasSelected) {
      selection = index + 2;
    }
    else if (index + 1 < selection) {
      selection++;
    }
    else if (selection < -index - 1) {
      selection--;
    }
    return index + 1;
  }

  public final void moveVertex(int index, LatLng point) {

    // Out-of-range indices are ignored without notifying.
    if (index < 0 || index >= getCount()) {
      return;
    }
    int pointIndex = index * 2;

    vertexMarkers.get(index).setPosition(point);
    getPoints().get(index).latitude = point.latitude;
    getPoints().get(index).longitude = point.longitude;
    // Below three vertices there are no midpoints and no polygon, so only the marker and the
    // stored point change.
    if (getCount() < 3) {
      if (listener != null) {
        listener.onDataChanged();
      }
      return;
    }
    List<LatLng> pointList = getPolyPoints();
    pointList.set(pointIndex, point);
    // A vertex touches two edges: midpoint prevIndex (the last one for vertex 0) and midpoint
    // index, held in ring slots prevIndex*2+1 and index*2+1. Moving vertex 0 of four updates
    // midpoints 3 and 0, in slots 7 and 1.
    int prevIndex = index == 0 ? vertexMarkers.size() - 1 : index - 1;
    LatLng pointA = midpoint(vertexMarkers.get(prevIndex).getPosition(), point);
    LatLng pointB = midpoint(point, vertexMarkers.get(index + 1 == vertexMarkers.size() ? 0 : index + 1).getPosition());
    midMarkers.get(prevIndex).setPosition(pointA);
    midMarkers.get(index).setPosition(pointB);
    pointList.set(prevIndex * 2 + 1, pointA);
    pointList.set(pointIndex + 1, pointB);
    polygon.setPoints(pointList);
    if (listener != null) {

      listener.onDataChanged();
    }
  }

  public final void removePoint(int index) {

    if (index < 0 || index >= getCount() || getCount() == 0) {

      return;
    }
    // Deselecting first resets the selected marker while its index is still valid and records any
    // pending drag, since the removal shifts later indices.
    deselect();
    getPoints().remove(index);
    vertexMarkers.remove(index).c();
    for (int i = 0; i < vertexMarkers.size(); i++) {
      vertexMarkers.get(i).g(String.valueOf(i + 1));
    }
    // Falling below three vertices drops every midpoint marker and the polygon.
    if (getCount() < 3) {
      for (int i = midMarkers.size() - 1; i >= 0; i--) {

        midMarkers.remove(i).c();
      }
      if (polygon != null) {
        polygon.remove();
      }
    }
    else {
      // Removes the midpoint after the vertex, then the one before it. For vertex 0 the second
      // lookup uses the already shortened list, so size-1 is the last midpoint.
      midMarkers.remove(index).c();
      midMarkers.remove(index == 0 ? midMarkers.size() - 1 : index - 1).c();
      // After removal, position index holds the old next vertex, or equals the size when the last
      // vertex was removed, which wraps to vertex 0.
      LatLng prevPoint = vertexMarkers.get(index == 0 ? vertexMarkers.size() - 1 : index - 1).getPosition();
      LatLng nextPoint = vertexMarkers.get(index == vertexMarkers.size() ? 0 : index).getPosition();
      LatLng midPoint = midpoint(prevPoint, nextPoint);
      // The new midpoint joins the two former neighbours. It goes at index-1, or at the end when
      // vertex 0 was removed because it then closes the last edge.
      addMarker(index == 0 ? midMarkers.size() : index - 1, midPoint, true);
      for (int i = index == 0 ? 0 : index - 1; i < midMarkers.size(); i++) {
        midMarkers.get(i).g(String.valueOf( -i - 1));
      }
      List<LatLng> points = getPolyPoints();
      // The removed vertex's slot takes the new midpoint (for vertex 0 the last slot takes it and
      // vertex 0 is dropped), then both old neighbouring midpoints are
      // dropped. For index 1 of four vertices, [v0,m0,v1,m1,v2,m2,v3,m3] becomes
      // [v0,N,v2,m2,v3,m3].
      points.set(index == 0 ? points.size() - 1 : index * 2, midPoint);
      int size = points.size();
      if (size > (index * 2) + 1) {
        points.remove( (index * 2) + 1);
      }
      if (size > (index * 2) - 1 && index > 0) {
        points.remove( (index * 2) - 1);
      }
      if (index == 0) {
        points.remove(0);
      }

      polygon.setPoints(points);
    }
    if (listener != null) {
      listener.onDataChanged();
    }
  }

  /**
   * Records a removal of an existing vertex, keeping its MapPoint so undo can restore it; failures
   * are swallowed.
   */
  public final void recordRemoval(int index) {

    if (index >= 0 && index < getPoints().size()) {
      try {
        history.push(new RemoveAction(index, getPoints().get(index)));
      }
      catch (Exception e) {
      }
    }
  }

  @Override
  public int getSelectedIndex() {

    if (selection > 0) {
      return selection - 1;
    }
    else {
      return -1;
    }
  }

  @Override
  public LatLng getLatLongiSelected() {
    int index = getSelectedIndex();
    if ( (vertexMarkers == null || vertexMarkers.size() <= 0))
      return null;
    if (map == null || index < 0 || index >= vertexMarkers.size())
      return null;
    return vertexMarkers.get(index).getPosition();
  }

  /**
   * Takes a selection code, as in selection. Any earlier selection is cleared first so its icon is
   * reset and any drag is recorded.
   */
  public final void selectIndex(int index) {

    if (index == 0) {
      deselect();
      return;
    }
    if (selection != 0) {
      deselect();
    }
    selection = index;
    Marker marker;
    if (selection > 0) {
      vertexMarkers.get(selection - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(true, false)));
      vertexMarkers.get(selection - 1).d(0.0f);
      marker = vertexMarkers.get(selection - 1);
      // Only vertices remember a starting position, so deselect never records a move for a
      // midpoint.
      previousPosition = marker.getPosition();
    }
    else {
      midMarkers.get( -selection - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(true, false)));
      midMarkers.get( -selection - 1).d(0.0f);
      marker = midMarkers.get( -selection - 1);
    }

    // The finger is the only child kept; its horizontal centre and top edge go on the marker's
    // screen point, the inverse of getFinger.
    removeAllViews();
    Point screen = map.getProjection().toScreenLocation(marker.getPosition());
    ( (RelativeLayout.LayoutParams) finger.getLayoutParams()).leftMargin = screen.x - finger.getLayoutParams().width / 2;
    ( (RelativeLayout.LayoutParams) finger.getLayoutParams()).topMargin = screen.y;
    finger.setLayoutParams(finger.getLayoutParams());
    addView(finger);
    marker.h();
    if (listener != null) {

      getSelectedIndex();
      listener.onSelectionChanged();
    }
  }

  /**
   * A click while something is selected only clears the selection. Otherwise, when editable, a
   * point is appended after the last vertex. It enters only through the InsertAction pushed on
   * history.
   */
  public final void onMapClick(LatLng point) {

    if (selection != 0) {
      deselect();
    }
    else if (editable) {
      try {
        int index = getCount();
        history.push(new InsertAction(index, new MapPoint(point.latitude, point.longitude)));
      }
      catch (Exception e) {
      }
    }
  }

  public final void insertPoint(int index, MapPoint mapPoint) {

    getPoints().add(index, mapPoint);
    LatLng point = new LatLng(mapPoint.latitude, mapPoint.longitude);
    addMarker(index, point, false);
    // Reaching three vertices creates all three midpoints and the polygon at once.
    if (getCount() == 3) {
      List<LatLng> latLngList = new ArrayList<LatLng>();
      for (int i = 0; i < vertexMarkers.size(); i++) {
        latLngList.add(vertexMarkers.get(i).getPosition());
        // i == 2 wraps the third edge back to vertex 0, giving the ring [v0,m0,v1,m1,v2,m2].
        LatLng position = midpoint(vertexMarkers.get(i).getPosition(), vertexMarkers.get(i == 2 ? 0 : i + 1).getPosition());
        appendMidMarker(position);
        latLngList.add(position);
      }
      PolygonOptions options = new PolygonOptions();
      options.o = true;
      for (LatLng latLng : latLngList) {
        options.h.add(latLng);
      }
      options.l = Color.argb(63, 255, 0, 0);
      options.k = Color.BLACK;
      options.j = 2.0f;
      try {
        polygon = new Polygon(map.a.o1(options));
      }
      catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }
    else if (getCount() > 3) {
      List<LatLng> points = getPolyPoints();
      points.add(index * 2, point);
      // For an inner index, the midpoint that spanned the two old neighbours is replaced by one
      // before and one after the new vertex. Inserting at 1 into [v0,m0,v1,m1,v2,m2] gives
      // [v0,A,N,B,v1,m1,v2,m2].
      if (index > 0 && index < getCount() - 1) {
        midMarkers.remove(index - 1).c();
        LatLng pointA = midpoint(
            vertexMarkers.get(index - 1).getPosition(),
            point);
        LatLng pointB = midpoint(
            point,
            vertexMarkers.get(index + 1).getPosition());
        addMarker(index - 1, pointA, true);
        addMarker(index, pointB, true);
        points.set(index * 2 - 1, pointA);
        points.add(index * 2 + 1, pointB);
      }
      else if (index <= 0) {
        LatLng pointA = midpoint(
            vertexMarkers.get(vertexMarkers.size() - 1).getPosition(),
            point);
        LatLng pointB = midpoint(
            point,
            vertexMarkers.get(1).getPosition());
        midMarkers.get(midMarkers.size() - 1).setPosition(pointA);
        addMarker(0, pointB, true);
        points.set(points.size() - 1, pointA);
        points.add(1, pointB);
      }
      else if (index >= getCount() - 1) {
        LatLng pointA = midpoint(
            vertexMarkers.get(vertexMarkers.size() - 2).getPosition(),
            point);
        LatLng pointB = midpoint(
            point,
            vertexMarkers.get(0).getPosition());
        midMarkers.get(midMarkers.size() - 1).setPosition(pointA);
        appendMidMarker(pointB);
        points.set(points.size() - 2, pointA);
        points.add(pointB);
      }
      polygon.setPoints(points);
    }
    // Labels are rewritten from the first position that can have shifted to the end of each list.
    for (int i = index == 0 ? 0 : index - 1; i < vertexMarkers.size(); i++) {
      vertexMarkers.get(i).g(String.valueOf(i + 1));
    }

    for (int i = index == 0 ? 0 : index - 1; i < midMarkers.size(); i++) {
      midMarkers.get(i).g(String.valueOf( -i - 1));
    }
    if (listener != null) {

      listener.onDataChanged();
    }
  }

  /**
   * For a vertex whose position differs from the one captured in selectIndex, a VertexMoveAction
   * holding the old position is pushed so undo can move it back.
   */
  public final void deselect() {

    if (selection != 0) {
      if (selection < 0) {
        midMarkers.get( -selection - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, true)));
        midMarkers.get( -selection - 1).d(0.5f);
        midMarkers.get( -selection - 1).b();
      }
      else {
        vertexMarkers.get(selection - 1).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, false)));
        vertexMarkers.get(selection - 1).d(0.5f);
        vertexMarkers.get(selection - 1).b();
        LatLng pos = vertexMarkers.get(selection - 1).getPosition();
        if (previousPosition != null && (pos.latitude != previousPosition.latitude || pos.longitude != previousPosition.longitude)) {
          history.push(new VertexMoveAction(selection - 1, previousPosition));
        }
        previousPosition = null;
      }
      selection = 0;
      removeAllViews();
      if (listener != null) {

        getSelectedIndex();
        listener.onSelectionChanged();
      }
    }
  }

  /**
   * Replacing a map first deselects and passes null to the same three setters used below,
   * detaching this view's callbacks from the old map. A null map stops after that teardown.
   */
  public final void setMap(GoogleMap map) {

    if (this.map != null) {
      deselect();
      this.map.d();
      this.map.l(null);
      this.map.m(null);
      this.map.k(null);
      setOnTouchListener(null);
      finger = null;
    }
    if (map == null) {
      return;
    }
    // The finger matches the selected icon's 40 by 70 dp. It only reacts to touch if draggable is
    // already set when setMap runs.
    finger = new View(getContext());
    float density = getContext().getResources().getDisplayMetrics().density;
    finger.setLayoutParams(new RelativeLayout.LayoutParams( (int) (density * 40f), (int) (density * 70f)));

    if (draggable) {
      finger.setOnTouchListener(new FingerTouchListener(this));
    }

    this.map = map;
    // Points, markers and history all start empty for each new map.
    setPoints(new ArrayList<>());
    vertexMarkers = new ArrayList<Marker>();
    midMarkers = new ArrayList<Marker>();
    InfoWindowAdapter adapter = new InfoWindowAdapter(activity);
    try {
      this.map.a.L4(new k4.f_2(adapter));
    }
    catch (RemoteException e) {
      throw new RuntimeRemoteException(e);
    }
    history = new ActionStack();
    // keeps the drag handle on the selected marker while the camera moves
    this.map.k(new GoogleMap.b_2() {

      @Override
      public void a() {

        try {
          // Any failure, such as a selection code outside the current lists, is caught and
          // ignored.
          if (selection != 0) {
            Marker marker;
            if (selection > 0) {
              marker = vertexMarkers.get(selection - 1);
            }
            else {
              marker = midMarkers.get( -selection - 1);
            }
            VisibleRegion region;
            try {
              region = ((IProjectionDelegate) RouteEditor.this.map.getProjection().i).g4();
            }
            catch (RemoteException e) {
              throw new RuntimeRemoteException(e);
            }
            if (region.l.d(marker.getPosition())) {
              finger.setVisibility(View.VISIBLE);
              Point screen = RouteEditor.this.map.getProjection().toScreenLocation(marker.getPosition());
              ( (RelativeLayout.LayoutParams) finger.getLayoutParams()).leftMargin = screen.x - finger.getLayoutParams().width /
                  2;
              ( (RelativeLayout.LayoutParams) finger.getLayoutParams()).topMargin = screen.y;
              finger.setLayoutParams(finger.getLayoutParams());
            }
            else {
              finger.setVisibility(View.GONE);
            }
          }
        }
        catch (Exception eg) {}
      }
    });
    // Same handling as onMapClick.
    this.map.l(new GoogleMap.d_2() {

      @Override
      public void a(LatLng point) {

        if (selection != 0) {
          try {
            deselect();
          }
          catch (Exception f) {}
        }
        else if (editable) {
          try {
            int index = getCount();
            history.push(new InsertAction(index, new MapPoint(point.latitude, point.longitude)));
          }
          catch (Exception f) {}
        }
      }
    });
    // The marker's label string is parsed as a selection code, which matches because addMarker and
    // appendMidMarker write labels in that code. A label that is not an integer is printed and
    // ignored.
    this.map.m(new GoogleMap.f_2() {

      @Override
      public void a(Marker marker) {

        try {
          String label;
          try {
            label = marker.a.E4();
          }
          catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
          }
          selectIndex(Integer.parseInt(label));
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Requires an existing polygon, so at least three vertices.
   */
  private List<LatLng> getPolyPoints() {

    List<LatLng> latLngs;
    try {
      latLngs = polygon.a.U();
    }
    catch (RemoteException e) {
      throw new RuntimeRemoteException(e);
    }
    // the polygon repeats its first point at the end
    latLngs.remove(latLngs.size() - 1);
    return latLngs;
  }

  /**
   * Steps the selection to the next vertex and moves the camera there. Vertex code k (vertex k-1)
   * goes to code k+1. Midpoint code -k lies between vertex k-1 and vertex k, so it goes to vertex
   * k. With four vertices, codes 2 and -2 both give 3.
   */
  public final void centerOnSelected() {

    if (getPoints() == null || getPoints().size() == 0) {
      return;
    }
    // With no selection, or with the last vertex or last midpoint selected, it wraps to the first vertex.
    if (selection == 0 || selection == vertexMarkers.size() || selection == -vertexMarkers.size()) {
      selectIndex(1);
    }
    else {
      selectIndex(1 + (selection < 0 ? -selection : selection));
    }
    int index = getSelectedIndex();
    if (map != null && index >= 0 && index < vertexMarkers.size()) {

      LatLng latLng = vertexMarkers.get(index).getPosition();
      IObjectWrapper camera;
      try {
        // CameraUpdateFactory.D must already be set up, or checkNotNull throws.
        ICameraUpdateFactoryDelegate delegate = CameraUpdateFactory.D;
        Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
        camera = delegate.L2(latLng);
        Preconditions.checkNotNull(camera);
      }
      catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
      try {
        map.a.K4(camera);
      }
      catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }
  }

  @Override
  public void setDataChangeListener(DataChangeListener listener) {

    this.listener = listener;
  }

  // resources
  public GoogleMap map;
  public ArrayList<Marker>   vertexMarkers;
  public ArrayList<Marker>   midMarkers;
  public Polygon polygon;

  /**
   * The context must be an Activity, or the cast throws ClassCastException.
   */
  public RouteEditor(Context context) {

    super(context);
    activity = (Activity)context;
  }

  /**
   * Deselecting first pushes any drag in progress, so undo reverts that drag before older edits.
   */
  public final void undoLast() {

    try {
      deselect();
      history.undo();
    }
    catch (Exception e) {
    }
  }

  /**
   * Caches this view's screen position after each layout pass.
   */
  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {

    super.onLayout(changed, l, t, r, b);
    int[] location = new int[2];
    getLocationOnScreen(location);
    screenX = location[0];
    screenY = location[1];
  }
}
