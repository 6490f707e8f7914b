package app.route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.privimex.landareacalculator.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import app.model.MapPoint;
import app.ui.InfoWindowAdapter;

/**
 * Editor implementation utilizes Google Maps Android API V2
 */
@SuppressWarnings("unchecked")
public final class RouteEditor2 extends BaseMapView {

	public GoogleMap			map;

	// markers
	public ArrayList<Marker>	markers;
	/**
	 * Midpoint i lies between markers i and i+1, so with two or more vertices there is one fewer
	 * midpoint than vertices.
	 */
	public ArrayList<Marker>	midMarkers;

	// root activity
	public Activity			activity;

	// finger image location
	public View				fingerView;
	/**
	 * On-screen origin of this view, refreshed in onLayout and subtracted from raw touch
	 * coordinates.
	 */
	public int					screenX;
	public int					screenY;

	// selected point
	public int					selectedMarker			= 0;
	/**
	 * selectedMarker uses the snippet id scheme: 0 is none, k > 0 is vertex k-1, k < 0 is midpoint
	 * -k-1. lastPosition is set only when a vertex is selected and is compared on deselect.
	 */
	public LatLng				lastPosition;

	// map view
	public Polyline			polyline;

	// undo / redo stack
	public ActionStack			undoStack;

	// listener to monitor the data changes
	public DataChangeListener	listener;

	// dragging offsets
	public float				dragOffsetX;
	public float				dragOffsetY;

	// ////////////////////
	// .CONSTRUCTION
	// ////////////////////

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 */
	public RouteEditor2(Context context) {
		super(context);
		activity = (Activity) context;
	}

	// ////////////////////
	// .IMPLEMENT
	// ////////////////////

	/**
	 * Insert marker in the route drawing
	 * 
	 * @param location
	 *            Location
	 * @param index
	 *            Array position
	 */
	public final void insertMarker(int index, LatLng location, boolean isMidpoint) {
		// Snippets hold the selection id read back in onMarkerClick. Vertex i gets "i+1" and
		// midpoint i gets "-i-1", so no marker gets 0.
		if (!isMidpoint) {
			// insert true position point
			markers.add(index, map.addMarker(new MarkerOptions()
					.draggable(false)
					.position(location)
					.snippet(Integer.toString(index + 1))
					.icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, isMidpoint)))
					.infoWindowAnchor(0.5f, 0f)
					.anchor(0.5f, 0.5f)));

			// update labels for position markers
			for (int i = index + 1; i < markers.size(); i++) {
				markers.get(i).setSnippet(Integer.toString(i + 1));
			}
		} else {
			// insert midpoint
			midMarkers.add(index, map.addMarker(new MarkerOptions()
					.draggable(false)
					.position(location)
					.snippet(Integer.toString(-index - 1))
					.icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, isMidpoint)))
					.infoWindowAnchor(0.5f, 0f)
					.anchor(0.5f, 0.5f)));

			// update labels for midpoints
			for (int i = index + 1; i < midMarkers.size(); i++) {
				midMarkers.get(i).setSnippet(Integer.toString(-i - 1));
			}
		}
	}

	/**
	 * Coordinates click event
	 * 
	 * @param ll
	 *            Location on the map
	 */
	public final void onMapTapped(LatLng ll) {
		// left click is interpreted as new point
		if (hasSelection()) {
			// A tap while something is selected only clears the selection and adds no point.
			deselect();
		} else {
			// clicking on the map adds new point at the end of the route
			if (editable) {
				try {
					// Using the current count as the index appends at the end of the route.
					int index = getCount();
					MapPoint mapPoint = new MapPoint(ll.latitude, ll.longitude);
					undoStack.push(new InsertCommand(index, mapPoint));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Simple command to insert a new point in the route
	 */
	public final class InsertCommand implements Action {

		public int			index;
		public MapPoint	point;

		public InsertCommand(int index, MapPoint point) {
			this.index = index;
			this.point = point;
		}

		@Override
		public final void redo() {
			insertPoint(index, point);
		}

		@Override
		public final void undo() {
			// Removing the same index is correct only while the stack order is kept, because later
			// commands may shift indices.
			removePoint(index);
		}
	}

	/**
	 * Insert point in the route drawing
	 * 
	 * @param index
	 *            Index position
	 * @param mapPoint
	 *            Map point to insert
	 */
	public final void insertPoint(int index, MapPoint mapPoint) {
		// insert new point at the given position
		getPoints().add(index, mapPoint);
		LatLng newPoint = new LatLng(mapPoint.latitude, mapPoint.longitude);
		insertMarker(index, newPoint, false);

		// add new point and midpoint
		List<LatLng> points = getPolyPoints();
		// The count already includes the new point, so 1 means the route was empty.
		if (getCount() == 1) {
			// simply add the point
			points.add(newPoint);
		} else {
			// add new point and two midpoints around
			if (index > 0 && index < getCount() - 1) {
				// new point is located in the middle of the route - split
				// existing midpoint in two
				midMarkers.remove(index - 1).remove();
				// The old midpoint index-1 spanned the two vertices now on either side of the new
				// point, so it is replaced by two.
				LatLng leftMidpoint = midpoint(markers.get(index - 1).getPosition(), newPoint);
				LatLng rightMidpoint = midpoint(newPoint, markers.get(index + 1).getPosition());
				insertMarker(index - 1, leftMidpoint, true);
				insertMarker(index, rightMidpoint, true);
				// With points [v0,m0,v1] and index 1: add at 2 gives [v0,m0,N,v1], set 1 gives
				// [v0,L,N,v1], add at 3 gives [v0,L,N,R,v1].
				points.add(2 * index, newPoint);
				points.set(2 * index - 1, leftMidpoint);
				points.add(2 * index + 1, rightMidpoint);
			} else if (index <= 0) {
				// new starting point - new midpoint on the left
				LatLng midpoint = midpoint(newPoint, markers.get(1).getPosition());
				insertMarker(0, midpoint, true);
				points.add(0, midpoint);
				// Added second at 0 so that the new vertex ends up ahead of its midpoint.
				points.add(0, newPoint);
			} else if (index >= getCount() - 1) {
				// new end point - new midpoint on the right
				LatLng midpoint = midpoint(markers.get(markers.size() - 2).getPosition(), newPoint);
				// The snippet is computed before the add, so with 2 midpoints it is "-3", the id
				// of the new index 2.
				midMarkers.add(map.addMarker(new MarkerOptions()
						.draggable(false)
						.position(midpoint)
						.snippet(Integer.toString(-midMarkers.size() - 1))
						.icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, true)))
						.infoWindowAnchor(0.5f, 0f)
						.anchor(0.5f, 0.5f)));
				points.add(midpoint);
				points.add(newPoint);
			}
		}
		// Edits to the list reach the map only through setPoints.
		polyline.setPoints(points);

		// update labels
		for (int i = index; i < markers.size(); i++) {
			markers.get(i).setSnippet(Integer.toString(i + 1));
		}
		// Every midpoint is relabeled because an insertion can shift all of their ids.
		for (int i = 0; i < midMarkers.size(); i++) {
			midMarkers.get(i).setSnippet(Integer.toString(-i - 1));
		}
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	/**
	 * Remove point from the route drawing
	 * 
	 * @param index
	 *            Array position
	 */
	public final void removePoint(int index) {
		// remove selection
		if (index < 0 || index >= getCount() || getCount() == 0) {
			return;
		}
		// Deselect first, since the selection id indexes lists that are about to shift.
		deselect();

		// remove source point
		getPoints().remove(index);

		// remove marker
		markers.remove(index).remove();

		// update markers tags with selection labels
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).setSnippet(Integer.toString(i + 1));
		}

		// remove midpoints - change update line points
		List<LatLng> points = getPolyPoints();
		// The count is taken after removal, so 0 means the only point was removed and the polyline
		// held one entry.
		if (getCount() == 0) {
			// remove single point
			points.remove(0);
		} else {
			// update midpoin and remove point on the right
			if (index > 0 && index < getCount()) {
				// the point was neither first nor a last one - combine two
				// midpoints into one
				midMarkers.remove(index).remove();
				midMarkers.remove(index - 1).remove();
				LatLng centerMidpoint = midpoint(markers.get(index - 1).getPosition(), markers.get(index).getPosition());
				insertMarker(index - 1, centerMidpoint, true);
				// With [v0,m0,v1,m1,v2] and index 1: set 1 gives [v0,C,v1,m1,v2], and two removes
				// at 2 give [v0,C,v2].
				points.set(2 * index - 1, centerMidpoint);
				points.remove(2 * index);
				points.remove(2 * index);
			} else if (index == 0) {
				// start-point was deleted - remove midpoin
				midMarkers.remove(0).remove();
				// Drops the first vertex and the midpoint after it.
				points.remove(0);
				points.remove(0);
			} else if (index == getCount()) {
				// end point was deleted
				midMarkers.remove(midMarkers.size() - 1).remove();
				// Drops the last vertex and the midpoint before it.
				points.remove(points.size() - 1);
				points.remove(points.size() - 1);
			}
		}
		polyline.setPoints(points);

		// update label for points
		for (int i = index; i < markers.size(); i++) {
			markers.get(i).setSnippet(Integer.toString(i + 1));
		}
		for (int i = 0; i < midMarkers.size(); i++) {
			midMarkers.get(i).setSnippet(Integer.toString(-i - 1));
		}
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	/**
	 * Simple command to move vertex
	 */
	public final class MoveCommand implements Action {

		public int		index;
		public LatLng	position;

		public MoveCommand(int index, LatLng position) {
			this.index = index;
			this.position = position;
		}

		@Override
		public final void redo() {
		}

		@Override
		public final void undo() {
			// Puts the vertex back at the position captured when it was selected.
			movePoint(index, position);
		}
	}

	/**
	 * Rearrange point on the map view
	 * 
	 * @param index
	 *            Array index
	 * @param ll
	 *            New location
	 */
	public final void movePoint(int index, LatLng ll) {
		if (index < 0 || index >= getCount()) {
			return;
		}
		// The MapPoint is changed in place, so any command holding this object sees the new
		// coordinates.
		MapPoint point = getPoints().get(index);
		point.latitude = ll.latitude;
		point.longitude = ll.longitude;
		markers.get(index).setPosition(ll);
		List<LatLng> points = getPolyPoints();
		// Vertex index sits at polyline position 2*index.
		points.set(index * 2, ll);
		if (getCount() == 1) {
			// simplest case - just move single point
			polyline.setPoints(points);
			if (listener != null) {
				listener.onDataChanged();
			}
			return;
		}
		if (index == 0) {
			// move leftmost point
			LatLng midpoint = midpoint(ll, markers.get(1).getPosition());
			midMarkers.get(0).setPosition(midpoint);
			points.set(1, midpoint);
		} else if (index == getCount() - 1) {
			// move rightmost point
			LatLng midpoint = midpoint(markers.get(getCount() - 2).getPosition(), ll);
			midMarkers.get(midMarkers.size() - 1).setPosition(midpoint);
			// Position 2*index-1 is the last midpoint, the one before the final vertex.
			points.set(index * 2 - 1, midpoint);
		} else {
			// other point in the route - update midpoints left and right
			LatLng leftMidpoint = midpoint(markers.get(index - 1).getPosition(), ll);
			LatLng rightMidpoint = midpoint(ll, markers.get(index + 1).getPosition());
			midMarkers.get(index - 1).setPosition(leftMidpoint);
			midMarkers.get(index).setPosition(rightMidpoint);
			points.set(index * 2 - 1, leftMidpoint);
			points.set(index * 2 + 1, rightMidpoint);
		}
		polyline.setPoints(points);

		// notify listener
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	/**
	 * Select the next route point and move the camera to it
	 */
	public final void selectNextPoint() {
		int count = getCount();
		if (count == 0) {
			return;
		}
		// start over from the first point after the last one
		if (selectedMarker != 0 && selectedMarker != count) {
			// Midpoint id -k-1 goes to id k+2, the vertex to its right. For example, -1 gives
			// vertex index 1.
			if (selectedMarker < 0) {
				// midpoint - take the vertex on its right
				selectMarker(-selectedMarker + 1);
			} else {
				selectMarker(selectedMarker + 1);
			}
		} else {
			// Nothing selected, or the last vertex (id == count) selected, wraps around to the
			// first vertex.
			selectMarker(1);
		}
		int index = getSelectedIndex();
		// Index is -1 unless a vertex is selected.
		if (map != null && index >= 0 && index < markers.size()) {
			map.moveCamera(CameraUpdateFactory.newLatLng(markers.get(index).getPosition()));
		}
	}

	/**
	 * Change map provider able to handle Google Maps API Android V2 calls
	 * 
	 * @param newMapProvider
	 *            Provider
	 */
	public final void setMap(GoogleMap newMapProvider) {
		// clean up existing map
		if (map != null) {
			// Deselect before clear so that no selection points at markers that are being removed.
			deselect();
			map.clear();
			map.setOnMapLongClickListener(null);
			map.setOnMarkerClickListener(null);
			map.setOnCameraIdleListener(null);
			setOnTouchListener(null);

			// make it G-C'able
			fingerView = null;
		}
		if (newMapProvider == null) {
			return;
		}

		// start from finger image view
		fingerView = new View(getContext());
		// 40x70 dp, the same size as the selected marker icon, so the finger view covers it.
		float density = getContext().getResources().getDisplayMetrics().density;
		fingerView.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (40 * density),
				(int) (70 * density)));
		fingerView.setOnTouchListener(new DragTouchListener2(this));

		// assign a new map provider instance
		map = newMapProvider;

		// create empty points collection
		setPoints(new ArrayList<MapPoint>());

		// recreate markers and polyline
		markers = new ArrayList<Marker>();
		midMarkers = new ArrayList<Marker>();
		// Recreated because clear removes any earlier polyline.
		polyline = map.addPolyline(new PolylineOptions().width(4).color(Color.BLACK));

		// clear undo / redo stack
		undoStack = new ActionStack();

		// set custom map info window
		map.setInfoWindowAdapter(new InfoWindowAdapter(activity));

		// set map interactions
		map.setOnCameraIdleListener(new OnCameraIdleListener() {

			@Override
			public void onCameraIdle() {
				// Move finger image back to location on the map if it became
				// visible again
				if (!(selectedMarker == 0)) {
					Marker marker;
					if (selectedMarker > 0) {
						marker = markers.get(selectedMarker - 1);
					} else {
						marker = midMarkers.get(-selectedMarker - 1);
					}

					// disable finger image if the point has been moved away
					if (!map.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
						// The finger is hidden while the selected marker is outside the visible
						// region.
						fingerView.setVisibility(View.GONE);
					} else {
						fingerView.setVisibility(View.VISIBLE);
						Point p = map.getProjection().toScreenLocation(marker.getPosition());
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fingerView.getLayoutParams();
						// The top-centre of the finger sits on the marker, which is the point
						// getFinger reports.
						params.leftMargin = p.x - params.width / 2;
						params.topMargin = p.y;
						fingerView.setLayoutParams(params);
					}
				}
			}
		});
		map.setOnMapLongClickListener(new OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng ll) {
				// A long press is handled like a tap.
				onMapTapped(ll);
			}
		});
		map.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// select marker - use marker snippet to get its identifier
				try {
					// A snippet that fails to parse is ignored. Returning true suppresses the
					// default marker click behaviour.
					selectMarker(Integer.parseInt(marker.getSnippet()));
				} catch (Exception e) {
				}
				return true;
			}
		});
	}

	/**
	 * Split segment with a column between existing points
	 * 
	 * @param midpointIdentifier
	 *            Midpoint
	 */
	public final int splitSegment(int midpointIdentifier) {
		// midpointIdentifier is a zero-based midpoint index, not a negative selection id. Returns
		// -1 if the split is not possible.
		if (getCount() < 2 || midpointIdentifier < 0 || midpointIdentifier >= midMarkers.size()) {
			return -1;
		}

		// check if previous split point has been selected
		boolean deselect = false;
		// True when the midpoint being split is the current selection.
		if ((-midpointIdentifier - 1) == selectedMarker) {
			deselect = true;
		}

		// get markers nearby
		LatLng leftVertex = markers.get(midpointIdentifier).getPosition();
		LatLng centerMarker = midMarkers.get(midpointIdentifier).getPosition();
		LatLng rightVertex = markers.get(midpointIdentifier + 1).getPosition();

		// calculate new midpoints
		LatLng newLeftPoint = midpoint(leftVertex, centerMarker);
		LatLng newRightPoint = midpoint(centerMarker, rightVertex);

		// restore color (if repeated operation split selection)
		midMarkers.get(midpointIdentifier).setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(deselect, false)));
		midMarkers.get(midpointIdentifier).setAlpha(deselect ? 0f : .5f);

		// split selection
		Marker newPoint = midMarkers.remove(midpointIdentifier);
		// The marker object moves from midMarkers to vertex index midpointIdentifier+1.
		markers.add(midpointIdentifier + 1, newPoint);
		getPoints().add(midpointIdentifier + 1, new MapPoint(newPoint.getPosition().latitude, newPoint.getPosition().longitude));

		// insert new points
		insertMarker(midpointIdentifier, newRightPoint, true);
		insertMarker(midpointIdentifier, newLeftPoint, true);

		// fix labels
		for (int i = midpointIdentifier; i < markers.size(); i++) {
			markers.get(i).setSnippet(Integer.toString(i + 1));
		}
		for (int i = 0; i < midMarkers.size(); i++) {
			midMarkers.get(i).setSnippet(Integer.toString(-i - 1));
		}

		// display segments
		List<LatLng> points = getPolyPoints();
		// The right point goes in at the higher position first so that the left insert does not
		// shift it. For k=0, [v0,m0,v1] becomes [v0,L,m0,R,v1].
		points.add(2 * midpointIdentifier + 2, newRightPoint);
		points.add(2 * midpointIdentifier + 1, newLeftPoint);
		polyline.setPoints(points);

		// update selection
		if (deselect) {
			// The selected midpoint is now vertex index k+1, which is id k+2.
			selectedMarker = midpointIdentifier + 2;
		} else {
			// Vertices to the right of the new one shift up by one.
			if ((midpointIdentifier + 1) < selectedMarker) {
				selectedMarker++;
			} else {
				// Ids from midpoint k up to the inserted vertex are unchanged.
				if (selectedMarker >= (-midpointIdentifier - 1)) {
					return midpointIdentifier + 1;
				}
				// Midpoints to the right of k shift by one, because one midpoint became two.
				selectedMarker--;
			}
		}
		// Index of the new vertex, which SplitCommand later removes.
		return midpointIdentifier + 1;
	}

	/**
	 * Simple command to display midpoint split animation
	 */
	public final class SplitCommand implements Action {

		public int	index;

		public SplitCommand(int segmentIndex) {
			index = segmentIndex;
		}

		@Override
		public final void redo() {
			// After redo, index holds the new vertex index that undo removes.
			index = splitSegment(index);
		}

		@Override
		public final void undo() {
			removePoint(index);
		}
	}

	/**
	 * Select marker and show the finger image over it
	 * 
	 * @param pointId
	 *            Point unique identifier
	 */
	public final void selectMarker(int pointId) {
		Marker selectedMarker;
		if (pointId == 0) {
			// de-select
			deselect();
			return;
		} else {
			// Deselect first to restore the previous marker's icon and record any move it had.
			if (hasSelection()) {
				deselect();
			}
			// update selection
			this.selectedMarker = pointId;

			// update icon (selected)
			if (pointId > 0) {
				markers.get(pointId - 1).setIcon(
						BitmapDescriptorFactory.fromBitmap(createMarkerIcon(true, false)));
				// The real marker is hidden while the finger image stands in for it.
				markers.get(this.selectedMarker - 1).setAlpha(0f);
				selectedMarker = markers.get(this.selectedMarker - 1);
				// Only vertices record a start position; midpoints never create a MoveCommand.
				lastPosition = selectedMarker.getPosition();
			} else {
				midMarkers.get(-pointId - 1).setIcon(
						BitmapDescriptorFactory.fromBitmap(createMarkerIcon(true, false)));
				midMarkers.get(-this.selectedMarker - 1).setAlpha(0f);
				selectedMarker = midMarkers.get(-this.selectedMarker - 1);
			}

			// show finger image over the selected marker
			removeAllViews();
			Point p = map.getProjection().toScreenLocation(selectedMarker.getPosition());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fingerView.getLayoutParams();
			params.leftMargin = p.x - params.width / 2;
			params.topMargin = p.y;
			fingerView.setLayoutParams(params);
			addView(fingerView);
			selectedMarker.showInfoWindow();

			if (listener != null) {
				getSelectedIndex();
				listener.onSelectionChanged();
			}
		}
	}

	/**
	 * Deselect current marker
	 */
	public final void deselect() {
		if (selectedMarker == 0) {
			return;
		}
		if (selectedMarker < 0) {
			// midpoint
			midMarkers.get(-selectedMarker - 1).setIcon(
					BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, true)));
			// Unselected markers are drawn at half opacity.
			midMarkers.get(-selectedMarker - 1).setAlpha(0.5f);
			midMarkers.get(-selectedMarker - 1).hideInfoWindow();
		} else {
			// update icon
			markers.get(selectedMarker - 1).setIcon(
					BitmapDescriptorFactory.fromBitmap(createMarkerIcon(false, false)));
			markers.get(selectedMarker - 1).setAlpha(.5f);
			markers.get(selectedMarker - 1).hideInfoWindow();

			// invoke move command (reset)
			Marker marker = markers.get(selectedMarker - 1);
			LatLng newPosition = marker.getPosition();
			// A MoveCommand is pushed only if the vertex actually moved. Its undo restores the old
			// position.
			if (lastPosition != null) {
				if (newPosition.latitude != lastPosition.latitude || newPosition.longitude != lastPosition.longitude) {
					undoStack.push(new MoveCommand(selectedMarker - 1, lastPosition));
				}
			}
			// mark it as invalid
			lastPosition = null;
		}
		selectedMarker = 0;
		removeAllViews();
		if (listener != null) {
			getSelectedIndex();
			listener.onSelectionChanged();
		}
	}

	/**
	 * Check if a point has been selected and can be removed from the route
	 * 
	 * @return true if selected point is a route vertex
	 */
	private boolean hasSelection() {
		return selectedMarker != 0;
	}

	/**
	 * Prepare a remove command for a withdraw
	 * 
	 * @param arrayPosition
	 *            Array position
	 */
	public final void queueRemove(int arrayPosition) {
		if (arrayPosition < 0 || arrayPosition >= getPoints().size()) {
			return;
		}
		// add remove point command
		try {
			// The command keeps the live MapPoint, which later movePoint calls also change.
			undoStack.push(new RemoveCommand(arrayPosition, getPoints().get(arrayPosition)));
		} catch (Exception e) {
		}
	}

	/**
	 * Simple command to remove a point from the route
	 */
	public final class RemoveCommand implements Action {

		public int			index;
		public MapPoint	point;

		public RemoveCommand(int index, MapPoint point) {
			this.index = index;
			this.point = point;
		}

		@Override
		public final void redo() {
			removePoint(index);
		}

		@Override
		public final void undo() {
			insertPoint(index, point);
		}
	}

	/**
	 * Points of the route polyline
	 */
	private List<LatLng> getPolyPoints() {
		// The polyline alternates vertex and midpoint: vertex i at 2*i and midpoint i at 2*i+1.
		// Three vertices give five points.
		return polyline.getPoints();
	}

	/**
	 * Screen location of the finger image tip
	 */
	public Point getFinger() {
		// Returns the top-centre of the finger view. With width 80 px and leftMargin 100, x is
		// 140.
		int leftMargin = ((RelativeLayout.LayoutParams) fingerView.getLayoutParams()).leftMargin;
		int x = fingerView.getLayoutParams().width / 2 + leftMargin;
		int topMargin = ((RelativeLayout.LayoutParams) fingerView.getLayoutParams()).topMargin;
		return new Point(x, topMargin);
	}

	/**
	 * Create custom marker icon - selected or not
	 * 
	 * @param selected
	 *            TRUE for selected
	 * @param midpoint
	 *            Is it a midpoint
	 */
	public final Bitmap createMarkerIcon(boolean selected, boolean midpoint) {
		// get screen density
		float density = getContext().getResources().getDisplayMetrics().density;

		// create marker
		if (selected) {
			// get bitmap
			Bitmap bitmap = Bitmap.createBitmap((int) (40 * density),
					(int) (70 * density),
					Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);

			// get custom marker marker
			Drawable marker = getContext().getResources().getDrawable(R.drawable.ic_point_selected);
			marker.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

			// create icon out of drawable
			marker.draw(canvas);
			return bitmap;
		} else {
			// de-selected state - check point or midpoint
			if (!midpoint) {
				// Vertex icon is 16 dp square.
				int ptSize = (int) (16 * density);

				// get bitmap for an icon
				Bitmap bitmap = Bitmap.createBitmap(ptSize, ptSize, Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				// default position marker
				Drawable marker = getContext().getResources().getDrawable(R.drawable.ic_point);
				marker.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());

				// create icon out of drawable
				marker.draw(canvas);
				return bitmap;
			} else {
				// Midpoint icon is 8 dp square.
				int columnSize = (int) (8 * density);

				// midpoint is a small square
				Bitmap bitmap = Bitmap.createBitmap(columnSize, columnSize, Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				// draw a square right on top off our drawing canvas
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				// The stroke straddles the bitmap edge and its outer half is clipped. At density
				// 2, the 8 px stroke on a 16 px bitmap shows a 4 px border and an 8 px white
				// centre.
				paint.setStrokeWidth(4 * density);
				paint.setStyle(Style.FILL);
				canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

				// white-colored square with black outline
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.BLACK);
				canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
				return bitmap;
			}
		}
	}

	/**
	 * Reset current state in the route editor
	 */
	public final void reset() {
		try {
			// Deselect first so that a pending move is pushed, then undo the latest command.
			// Failures are ignored.
			deselect();
			undoStack.undo();
		} catch (Exception e) {
		}
	}

	// ////////////////////
	// .PUBLIC METHODS
	// ////////////////////

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int[] location = new int[2];
		// Raw touch coordinates are screen based, so this view's screen offset is refreshed on
		// each layout.
		getLocationOnScreen(location);
		screenX = location[0];
		screenY = location[1];
	}

	/**
	 * Set change listener
	 * 
	 * @param listener
	 *            Observer
	 */
	@Override
	public void setDataChangeListener(DataChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Get selected point indicator - right now that was just a zero-based
	 * integer representing the position in the route
	 */
	@Override
	public int getSelectedIndex() {
		// Midpoints and no selection both report -1.
		if (selectedMarker > 0) {
			return selectedMarker - 1;
		} else {
			return -1;
		}
	}

	/**
	 * Get last selected point
	 */
	@Override
	public LatLng getLatLongiSelected() {
		int i = getSelectedIndex();
		// Returns null unless a vertex is selected and the map is set.
		if (markers != null && markers.size() > 0 && map != null && i >= 0 && i < markers.size()) {
			LatLng ll = markers.get(i).getPosition();
			return ll;
		}
		return null;
	}
}
