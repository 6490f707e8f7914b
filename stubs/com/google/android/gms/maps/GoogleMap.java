/*
 * Stand-in for the Google Maps SDK's GoogleMap (play-services-maps renders inside Google Play
 * services, which no machine here has). It keeps the camera, map type, padding, my-location flag,
 * UI settings, markers, polylines, polygons, the info-window adapter and the listeners, over the
 * plain view of SupportMapFragment/MapFragment; nothing draws tiles or shapes. A tap on the view
 * goes to the marker-click listener when it lands within TAP_DP of a marker, else to the map-click
 * listener. Camera moves land at once and call the camera change and idle listeners. A shown info
 * window is the adapter's view, put over the map with its bottom centre on the marker.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final float TAP_DP = 16f;

    private FrameLayout view;
    private final List<OnMapReadyCallback> readyCallbacks = new ArrayList<OnMapReadyCallback>();
    // the whole world in view
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnMyLocationClickListener onMyLocationClickListener;

    GoogleMap() {
    }

    /**
     * The map fragments' view. Callbacks waiting in getMapAsync run once it has a size.
     */
    View createView(Context context) {
        view = new FrameLayout(context);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right > left && !readyCallbacks.isEmpty()) postReady();
            }
        });
        // Taps are the only gesture handled: unlike the Maps SDK, drags and pinches never pan or
        // zoom the camera, and the UiSettings kept here are never consulted.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.hypot(event.getX() - downX, event.getY() - downY) <= ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    tap(event.getX(), event.getY());
                }
                return true;
            }
        });
        return view;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        readyCallbacks.add(callback);
        if (view != null && view.getWidth() > 0) postReady();
    }

    private void postReady() {
        view.post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(readyCallbacks);
                readyCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) callback.onMapReady(GoogleMap.this);
            }
        });
    }

    /**
     * The Maps SDK hits a marker by its drawn icon; here a marker counts when its position is
     * within TAP_DP density-scaled pixels of the tap, and the nearest such marker wins.
     */
    private void tap(float x, float y) {
        Projection projection = getProjection();
        double nearest = TAP_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= nearest) {
                nearest = d;
                hit = marker;
            }
        }
        if (hit != null) {
            // The listener's result is ignored: in the Maps SDK a false return goes on to the
            // default of moving the camera to the marker and opening its info window, which never
            // happens here.
            if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(hit);
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.apply(camera, view.getWidth() - paddingLeft - paddingRight, view.getHeight() - paddingTop - paddingBottom);
        camera = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)), moved.tilt, moved.bearing);
        placeInfoWindow();
        if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(camera);
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    /**
     * No animation: the camera lands at once, as with moveCamera.
     */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * Only stored: the Maps SDK throws SecurityException when location permission is missing and
     * draws the my-location layer, and neither happens here.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            protected void onInfoWindowChange(boolean shown) {
                if (shown) openInfoWindow(this);
                else if (this == infoWindowMarker) closeInfoWindow();
            }

            @Override
            protected void onRemove() {
                if (markers.remove(this) && this == infoWindowMarker) closeInfoWindow();
            }
        };
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options) {
            @Override
            protected void onRemove() {
                polylines.remove(this);
            }
        };
        polylines.add(polyline);
        return polyline;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options) {
            @Override
            protected void onRemove() {
                polygons.remove(this);
            }
        };
        polygons.add(polygon);
        return polygon;
    }

    /**
     * Takes every marker, polyline and polygon off the map.
     */
    public final void clear() {
        closeInfoWindow();
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * One info window at a time. The adapter's getInfoWindow view is used, else its
     * getInfoContents view; without an adapter or a view nothing is shown.
     */
    private void openInfoWindow(Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) infoWindowMarker.hideInfoWindow();
        infoWindowMarker = marker;
        View window = null;
        // Without an adapter, or when both adapter methods give null, the Maps SDK shows its
        // default window with the marker's title and snippet; here nothing is shown.
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != infoWindow) {
            if (infoWindow != null) view.removeView(infoWindow);
            infoWindow = window;
            // The live view is added, so later changes to it show at once, unlike the Maps SDK,
            // which draws the view once as an image.
            if (window != null) view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        placeInfoWindow();
    }

    private void closeInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    private void placeInfoWindow() {
        if (infoWindow == null) return;
        infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point p = getProjection().toScreenLocation(infoWindowMarker.getPosition());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoWindow.getLayoutParams();
        params.leftMargin = p.x - infoWindow.getMeasuredWidth() / 2;
        params.topMargin = p.y - infoWindow.getMeasuredHeight();
        infoWindow.setLayoutParams(params);
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * The stand-in draws no my-location button or dot, so these two listeners are kept but never
     * called.
     */
    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public final void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        onMyLocationClickListener = listener;
    }

    /**
     * There are no tiles to load: the callback runs as soon as the main thread is free.
     */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
