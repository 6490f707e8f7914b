/*
 * Records a path on a map from GPS fixes and shows its length in the user's chosen linear unit.
 * init builds the screen and wires the unit chips, map-type buttons, tool tabs and Start/Stop
 * buttons, then asks for the map. onMapReady starts the location client through getCurrentLocation
 * and creates an EditPolyline editor via startEdit. Fused updates every three seconds reach
 * onLocationChanged, which adds a point to the editor once the fix is at least 3 m from the last
 * recorded point, and the editor's change listener recomputes totalDistance and the label. A
 * separate trace/points/lines stack set backs addPoint, removeLast, reset and the saved-state
 * round trip, while preferences keep the map type, units, metric flag and last camera position
 * between runs.
 */
package com.privimex.landareacalculator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.privimex.landareacalculator.customwigets.DataChangeListener;
import com.privimex.landareacalculator.customwigets.EditPolyline;
import com.privimex.landareacalculator.customwigets.EditableView;
import com.privimex.landareacalculator.entrys.Point;
import com.privimex.landareacalculator.trupiviots.Config;
import com.privimex.landareacalculator.trupiviots.GPoint;
import com.privimex.landareacalculator.trupiviots.Unit;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.chip.Chip;
import com.google.maps.android.SphericalUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class Map4GPSDistanceMapActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Stroke width given to PolylineOptions.width for every segment that addPoint draws between
     * consecutive trace points.
     */
    private static final float LINE_WIDTH = 5;
    // Constants
    private static final int REQUEST_LOCATION_PERMISSION = 0;
    /**
     * Alpha 128 of 255 makes this black about half transparent, so the map stays visible under
     * trace segments drawn by addPoint.
     */
    private static final int COLOR_LINE = Color.argb(128, 0, 0, 0);
    /**
     * Half-transparent red, used as the fill of the area polygon that getFormattedString adds for
     * three or more trace points.
     */
    private static final int COLOR_POINT = Color.argb(128, 255, 0, 0);
    /**
     * Read only by MeasureToggleClickListener, and nothing in this class assigns it after
     * initialisation; while it is false, tapping the label cycles between DISTANCE and AREA
     * without ELEVATION.
     */
    private static boolean PRO_VERSION = false;
    /**
     * Both formatters use the device locale and are static, so the fraction-digit limits set in
     * init (none here, at most two for decimalFormat) are shared by every instance of the
     * activity.
     */
    private static final NumberFormat formatter_no_dec = NumberFormat.getInstance(Locale.getDefault());
    static final NumberFormat decimalFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Marker icon created in onMapReady; drawMarker passes it to every marker, so addPoint can
     * only draw markers after the map is ready.
     */
    private static BitmapDescriptor marker;

    /**
     * Static, so the choice is shared across instances; init loads it from the "settings"
     * preferences, onSaveInstanceState and restoreTrace carry it across recreation, and the
     * unit-panel checkbox flips it.
     */
    static boolean metricUnits;
    /**
     * Parallel stacks: for a trace of n points, points holds n markers and lines holds n-1
     * segments (none for 0 or 1 points); addPoint, removeLast and reset keep the three in step,
     * and removeLast relies on that to pop the matching marker and line.
     */
    private final Stack<Polyline> lines = new Stack<>();
    private final Stack<Marker> points = new Stack<>();
    private final Stack<LatLng> trace = new Stack<>();
    private TextView valueTv;
    private GoogleMap mMap;
    private int typeMap = GoogleMap.MAP_TYPE_HYBRID;
    private MenuItem typeMapItem;
    /**
     * Running sum in metres of the great-circle lengths of the trace segments; addPoint adds each
     * new segment, removeLast subtracts the last one, and reset sets it back to 0.
     */
    private float distance;
    private int navBarHeight;
    private int drawerSize;
    private boolean navBarOnRight;

    // Private variables
    private MeasureType type;
    /**
     * Callback parked while the permission dialog is open, so onRequestPermissionsResult can
     * replay getCurrentLocation with it once both permissions are granted.
     */
    private CallbackLocation lastCallbackLocation;
    private int statusbar;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult answers it by
     * requesting the current location again, whatever the user chose.
     */
    private final int REQUEST_CHECK_SETTINGS = 214;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DBAdapter dbAdapter;
    /**
     * A 201 result carries a "POINT" list that replaces the trace, and a 205 result carries a new
     * map type under "DATA"; both are handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SETTINGS = 201;
    private static final int REQUEST_CODE_HYBRID = 205;
    private int selected = 0;
    private boolean isType;
    private TextView txt_pname;
    private TextView txt_area;
    private Polygon areaOverlay;
    private boolean isLoad = true;
    private boolean isLoad3 = true;
    private LinearLayout llSelect;
    private LinearLayout llUndo;
    private LinearLayout llDelete;
    private LinearLayout llTools;
    private LinearLayout llDetailTool;
    /**
     * The fix at which a point was last added to the editor; the 3 m threshold in
     * onLocationChanged is measured from this fix, not from the previous update.
     */
    private Location tmpLocation;
    /**
     * When true, recording is paused: onLocationChanged still stores each fix in mLastLocation but
     * adds no points to the editor.
     */
    private boolean isStop;
    /**
     * The active editor; startEdit replaces it, and the change listener, undo, select and delete
     * handlers and the unit panel all act on whichever editor is current.
     */
    public EditableView editView = null;
    /**
     * Map shapes that removeAllPoly removes and forgets before startEdit creates a new editor.
     */
    private List<Polygon> mPolygonList = new ArrayList<>();
    private List<Polyline> mPolylineList = new ArrayList<>();
    private Toolbar toolbar;
    private ImageView imgBack;
    private LinearLayout llArea;
    private LinearLayout llDistance;
    private LinearLayout llUnit;
    private LinearLayout llElevation;
    private LinearLayout llShare;
    private LinearLayout llDistanceUnit;
    private LinearLayout llMetricUnit;
    private LinearLayout llDetailSave;
    private LinearLayout llDetailLoadArea;
    private LinearLayout llDetailShare;
    private LinearLayout llDetailMoreShare;
    private ImageView btnSavePoint;
    private ImageView btnPointList;
    private ImageView imgSave;
    private ImageView imgSaveShare;
    private ImageView imgLoad;
    private TextView tvErea;
    private TextView tvDistance;
    private TextView tvUnit;
    private TextView tvElevation;
    private TextView tvShare;
    private ImageView imgArea;
    private ImageView imgDistance;
    private ImageView imgUnit;
    private ImageView imgElevation;
    private ImageView imgShare;
    /**
     * Recomputed from all editor points on every editor change; updateDistLabel converts it to
     * pUnit and the unit panel reads it as metres.
     */
    private double totalArea;
    private double totalDistance;
    /**
     * sUnit is the area unit and pUnit the linear unit, both loaded by loadConfig from Config;
     * updateAreaLabel and updateDistLabel dereference them, so loadConfig must run first.
     */
    private Unit sUnit;
    /**
     * True until the first location fix; onLocationChanged uses it to start recording
     * automatically once and then clears it.
     */
    private boolean isFlag = true;
    private Unit pUnit;
    private FrameLayout editor_container;
    private TextView tvChoose;
    private CountDownTimer waitTimer2;
    private CountDownTimer waitTimer3;
    /**
     * Tracks whether the my-location layer is on; it starts true because onMapReady enables the
     * layer when both permissions are held, and the menu item toggles it.
     */
    private boolean isShowCurrent = true;

    /**
     * Built lazily by getCurrentLocation, connected at once, and disconnected in onDestroy after
     * location updates are removed.
     */
    private GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    /**
     * Latest fix from onLocationChanged; null until the first update arrives, and handed to
     * getCurrentLocation callbacks and read by the save-point button.
     */
    private Location mLastLocation;

    /**
     * Runs once the client has connected: it asks for high-accuracy fixes every 3000 ms, with the
     * fastest interval also 3000 ms so updates arrive no more often than that, delivered to
     * onLocationChanged. Without fine-location permission at this moment no updates are requested,
     * so recording gets no fixes.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // setup request GPS

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(3000); //3 second
        mLocationRequest.setFastestInterval(3000);//3 second
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Registers this activity for connection success and failure; connect is asynchronous, so
     * onConnected runs later and only then are location updates requested.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Each fix replaces mLastLocation; the first one also starts recording, and later ones extend
     * the editor's polyline while recording is on and the fix is far enough from the last recorded
     * point.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (mLastLocation != null) {
            // Auto-start runs only once: clearing isFlag below stops it repeating for this activity
            // instance.
            if (isFlag) {
                // startEdit discards any earlier editor and line, so recording always begins from
                // an empty polyline at the first fix, which also hides the tool panels and shows
                // the Stop button.
                startEdit();
                imgStart.setVisibility(View.GONE);
                imgStop.setVisibility(View.VISIBLE);
                isStop = false;
                isFlag = false;
                llTools.setVisibility(View.GONE);
                llDetailTool.setVisibility(View.GONE);
                tmpLocation = location;
                LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                try {
                    // A failure while adding the point is ignored, so recording continues even if
                    // the first point is missing from the line.
                    editView.addPointGPS(latLng);
                } catch (Exception e) {
                }
                // The camera jumps to the first fix at the default zoom of 16 from moveCamera.
                moveCamera(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
            }
            // In the same call that auto-started, tmpLocation equals this fix, so dist is 0 and
            // the first point is not added a second time.
            if (!isStop && !isFlag && editView != null && tmpLocation != null) {
                double dist = getDistanceFromLatLonInKm(tmpLocation.getLatitude(),
                        tmpLocation.getLongitude(),
                        mLastLocation.getLatitude(),
                        mLastLocation.getLongitude());
                // 0.003 km is 3 m. Example: with fixes 2 m from tmpLocation the point is skipped
                // and tmpLocation stays put, so a point is added only once the position has moved
                // at least 3 m from the last recorded point.
                if (dist >= 0.003) {
                    LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    try {
                        editView.addPointGPS(latLng);
                    } catch (Exception e) {
                    }
                    // Only an added point moves tmpLocation forward; skipped fixes leave it
                    // unchanged, which is what lets small moves add up.
                    tmpLocation = location;
                }
            }

        }
    }

    /**
     * Replaces the editor with a fresh EditPolyline over the map: the old editor is detached with
     * edit(null), the container is emptied, and the new view is added full-size and bound to mMap.
     * It needs mMap and editor_container, so it runs from onMapReady and from the first fix, never
     * from init.
     */
    public void startEdit() {
        removeAllPoly();
        if (editView != null) {
            editView.edit(null);
        }
        editor_container.removeAllViews();
        EditPolyline mEditPoly = new EditPolyline(this);
        editView = mEditPoly;
        editor_container.addView(mEditPoly);
        editView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editView.edit(mMap);
        // On every edit the length is recomputed from all editor points with Calculator.length and
        // written in the current linear unit, so undo, delete and GPS points all refresh the label
        // the same way.
        editView.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                if (editView != null) {
                    List<GPoint> pointList = editView.getPoints();
                    totalDistance = Calculator.length(pointList, false);
                    updateDistLabel();
                    int index = editView.getSelectedIndex();
                    if (index > 0) {
                        GPoint selectedPoint = editView.getPoints().get(index);
                        txt_pname.setVisibility(View.GONE);
                        txt_pname.setText(selectedPoint.getInfo());
                    } else {
                        txt_pname.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSelectedChange(int index) {
            }
        });
        txt_area.setVisibility(View.GONE);
        // The hidden area text is reset to a placeholder with no value until a new measure is
        // computed.
        txt_area.setText(getString(R.string._distance) + ": --");
    }

    /**
     * Removes every tracked polyline and polygon from the map and empties both lists, so shapes
     * from an earlier session do not stay drawn under a new editor.
     */
    private void removeAllPoly() {
        for (Polyline polyline : mPolylineList) {
            polyline.remove();
        }
        mPolylineList.clear();
        for (Polygon polygon : mPolygonList)
            polygon.remove();
        mPolygonList.clear();
    }

    /**
     * Converts totalArea into sUnit with Calculator.convertUnit, formats it with formatValue and
     * appends the unit name.
     */
    public void updateAreaLabel() {
        valueTv.setText(getString(R.string._area) + ": " + formatValue(Calculator.convertUnit(totalArea, sUnit), sUnit) +
                sUnit.getName());
    }

    /**
     * Writes "<distance label>: <value><unit name>" after converting totalDistance into pUnit;
     * pUnit must already be loaded, which init ensures by calling loadConfig before the first
     * updateLabel.
     */
    public void updateDistLabel() {

        valueTv.setText(getString(R.string._distance) + ": " + formatValue(Calculator.convertUnit(totalDistance, pUnit), pUnit) + pUnit.getName());
    }

    public void updatePeriLabel() {
    }

    /**
     * Reads the default units from Config under "default_linear_unit" and "default_square_unit";
     * the unit chips and the units dialog write the linear key and then call this so the label
     * uses the new unit.
     */
    public void loadConfig() {
        Config config = Config.getInstance(this);
        pUnit = config.getDefaultUnit("default_linear_unit");
        sUnit = config.getDefaultUnit("default_square_unit");
    }

    /**
     * Uses the US locale, so the decimal point is always "." whatever the device locale; units
     * whose getN() is 1 or less show whole numbers, others exactly three decimals. Example:
     * 1234.5678 becomes "1,235" or "1,234.568".
     */
    private String formatValue(double value, Unit u) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (u.getN() <= 1) df.setMaximumFractionDigits(0);
        else {
            df.setMaximumFractionDigits(3);
            df.setMinimumFractionDigits(3);
        }
        return df.format(value);
    }

    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * The measure the label is meant to show; changeType sets it and MeasureToggleClickListener
     * cycles through it.
     */
    enum MeasureType {DISTANCE, AREA, ELEVATION}

    /**
     * Returns a string with the right formatting for the current measure
     */

    private String getFormattedString() {
        // Distance is in metres. Metric: above 1000 m it shows km, so 1500 gives "1.5 km" in an
        // English locale. Imperial: above 1609 m it shows miles, above 30 m miles and feet on two
        // lines, so 500 gives "0.31 mi" and "1,640.42 ft", and below that feet only.
        if (type == MeasureType.DISTANCE) {
            if (metricUnits) {
                if (distance > 1000) {
                    return decimalFormat.format(distance / 1000) + " km";
                } else {
                    // Math.max keeps a slightly negative running total, possible after repeated
                    // removeLast subtractions, from being printed as a negative length.
                    return decimalFormat.format((Math.max(0, distance))) + " m";
                }
            } else {
                if (distance > 1609) {
                    return decimalFormat.format(distance / 1609.344f) + " mi";
                } else if (distance > 30) {
                    return decimalFormat.format(distance / 1609.344f) + " mi" + "\n" + decimalFormat.format((Math.max(0, distance / 0.3048f))) + " ft";
                } else {
                    return decimalFormat.format((Math.max(0, distance / 0.3048f))) + " ft";
                }
            }
        } else if (type == MeasureType.AREA) {
            // The overlay is removed and re-added on every call so at most one area polygon is on
            // the map; fewer than three points give an area of 0 and no polygon.
            double area = 0;
            if (areaOverlay != null) {
                areaOverlay.remove();
            }
            if (trace.size() >= 3) {
                // computeArea returns square metres on the sphere for the ring of trace points,
                // closing it from the last point back to the first.
                area = SphericalUtil.computeArea(trace);
                areaOverlay = mMap.addPolygon(new PolygonOptions().addAll(trace).strokeWidth(0).fillColor(COLOR_POINT));
            }
            if (metricUnits) {
                // Metric switches to km² above 1,000,000 m², so 2,500,000 m² shows as "2.5 km²";
                // imperial uses ft² below 2,589,989 m² (one square mile) and mi² from there up.
                if (area > 1000 * 1000) {
                    return decimalFormat.format(Math.max(0, area / (1000.0 * 1000.0))) + " km²";
                } else {
                    return formatter_no_dec.format(Math.max(0, area)) + " m²";
                }
            } else {
                if (area >= 2589989.0) {
                    return decimalFormat.format(Math.max(0, area / 2589988.110336)) + " mi²";
                } else {
                    return formatter_no_dec.format(Math.max(0, area / 0.09290304)) + " ft²";
                }
            }
        } else if (type == MeasureType.ELEVATION) {
            // With no altitude pair ready, a thread posts a runnable back through a Handler
            // created on the calling thread, so the re-check runs on that looper: still null falls
            // back to DISTANCE, otherwise the label is refreshed. Meanwhile "Loading..." is
            // returned.
            if (altitude == null) {
                final Handler handler = new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skip when the activity is finishing
                                if (!isFinishing()) {
                                    if (altitude == null) {
                                        changeType(MeasureType.DISTANCE);
                                    } else {
                                        updateLabel();
                                    }
                                }
                            }
                        });
                    }
                }).start();
                return "Loading...";
            }
            String res = null;
            if (metricUnits) {
                // altitude.first is shown as the climb and altitude.second is multiplied by -1 for
                // the descent, so a stored -12 prints as "12 m⬇".
                res = decimalFormat.format(altitude.first) + " m⬆" + ", " + decimalFormat.format(altitude.second * -1) + " m⬇";
            } else {
                res = decimalFormat.format(altitude.first / 0.3048f) + " ft⬆" + decimalFormat.format(altitude.second * -1 / 0.3048f) + " ft⬇";
            }
            if (!trace.isEmpty()) {
                try {
                    // The current elevation line is appended only when the trace has points and
                    // lastElevation is above -Float.MAX_VALUE; any exception while reading it is
                    // logged and the line is left out.
                    float gps = com.privimex.landareacalculator.UtilsConstants.lastElevation;
                    if (gps > -Float.MAX_VALUE) {
                        if (metricUnits) {
                            res += "\n" + decimalFormat.format(gps) + " m";
                        } else {
                            res += "\n" + decimalFormat.format(gps / 0.3048f) + " ft";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing altitude means the next call takes the loading path again instead of
            // showing the same pair twice.
            altitude = null;
            return res;
        }
        return "not yet supported";
    }

    /**
     * When the map is not ready yet, the bundle is kept in pendingState and replayed from
     * onMapReady, because restoreTrace calls addPoint, which needs mMap and the marker icon.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mMap == null) {
            pendingState = savedInstanceState;
            return;
        }
        restoreTrace(savedInstanceState);
    }

    /**
     * Saved state kept until onMapReady, when the map is not ready at restore time.
     */
    private Bundle pendingState;

    private void restoreTrace(Bundle savedInstanceState) {
        // The trace is rebuilt by replaying addPoint, which redraws markers and lines and
        // recomputes distance. Any exception, such as an absent "trace" entry, is logged and ends the
        // restore early.
        try {
            metricUnits = savedInstanceState.getBoolean("metric");
            List<LatLng> list = (List<LatLng>) savedInstanceState.getSerializable("trace");
            for (LatLng latLng : list) {
                addPoint(latLng);
            }
            // The camera moves only after every point has been replayed; when the map was null at
            // save time the position keys are absent and Bundle's defaults of 0 move the camera to
            // 0,0 at zoom 0.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("position-lat"),
                            savedInstanceState.getDouble("position-lon")),
                    savedInstanceState.getFloat("position-zoom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the trace stack, the metric flag and, only when the map exists, the camera target and
     * zoom; restoreTrace reads the same keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("trace", trace);
        outState.putBoolean("metric", metricUnits);
        if (mMap != null) {
            outState.putDouble("position-lon", mMap.getCameraPosition().target.longitude);
            outState.putDouble("position-lat", mMap.getCameraPosition().target.latitude);
            outState.putFloat("position-zoom", mMap.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Example: with trace [A] and B 100 m from A, one A–B line is pushed, distance grows by 100, a
     * marker for B is pushed and trace becomes [A,B]. The first point draws only a marker. Needs
     * mMap and the marker icon from onMapReady.
     */
    void addPoint(LatLng latLng) {
        if (!trace.isEmpty()) {
            lines.push(mMap.addPolyline(new PolylineOptions().color(COLOR_LINE).width(LINE_WIDTH).add(trace.peek()).add(latLng)));
            distance += SphericalUtil.computeDistanceBetween(latLng, trace.peek());
        }
        points.push(drawMarker(latLng));
        trace.push(latLng);
        updateLabel();
    }

    /**
     * GoogleMap.clear removes every marker, polyline and polygon on the map, including shapes
     * drawn by the editor and the area overlay; the stacks are emptied without remove calls
     * because their map objects are already gone.
     */
    void reset() {
        mMap.clear();
        trace.clear();
        lines.clear();
        points.clear();
        distance = 0;
        updateLabel();

    }

    /**
     * Example: trace [A,B,C] with segments of 100 m and 50 m; removing C pops its marker,
     * subtracts the 50 m B–C segment and pops that line, leaving distance 100. With a single point
     * no length is subtracted and the lines stack is already empty. An empty trace does nothing.
     */
    private void removeLast() {
        if (!trace.isEmpty()) {
            points.pop().remove();
            LatLng removed = trace.pop();
            if (!trace.isEmpty()) {
                distance -= SphericalUtil.computeDistanceBetween(removed, trace.peek());
            }
            if (!lines.isEmpty()) {
                lines.pop().remove();
            }
            updateLabel();
        }
    }

    /**
     * A BadParcelableException from restoring saved state is ignored so the screen is still built
     * by init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
        }
        init();
    }

    /**
     * Four map-type buttons, the four linear-unit chips, and the Start and Stop buttons, all bound
     * in init.
     */
    private ImageView imgHybrid;
    private ImageView imgNormal;
    private ImageView imgSatellite;
    private ImageView imgTerrain;
    private Chip chipkm2;
    private Chip chipm2;
    private Chip chipfit2;
    private Chip chipyd2;
    private ImageView imgStart;
    private ImageView imgStop;

    /**
     * Builds the whole screen and must finish before onMapReady uses editor_container, valueTv and
     * pUnit. Order matters inside: loadConfig runs before the first updateLabel because
     * updateDistLabel dereferences pUnit, and the formatters are set up before any label is
     * written.
     */
    private void init() {
        setContentView(R.layout.activity_gps_distance);
        imgStart = (ImageView) findViewById(R.id.img_start);
        imgStop = (ImageView) findViewById(R.id.img_stop);
        // Start first checks the device location settings with a high-accuracy request; only on
        // success does it clear isStop, swap to the Stop button and hide the tools. It does not
        // start the location client, which getCurrentLocation has already built.
        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLocationPermission()) {
                    try {
                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                        LocationRequest locationRequest = new LocationRequest()
                                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        builder.addLocationRequest(locationRequest);
                        builder.setAlwaysShow(true);
                        mLocationSettingsRequest = builder.build();
                        mSettingsClient = LocationServices.getSettingsClient(Map4GPSDistanceMapActivity.this);
                        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).
                                addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                                    @Override
                                    public void onSuccess(LocationSettingsResponse response) {
                                        isStop = false;
                                        imgStart.setVisibility(View.GONE);
                                        imgStop.setVisibility(View.VISIBLE);
                                        llTools.setVisibility(View.GONE);
                                        llDetailTool.setVisibility(View.GONE);

                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // RESOLUTION_REQUIRED opens the system dialog, whose answer
                                // returns to onActivityResult under REQUEST_CHECK_SETTINGS;
                                // SETTINGS_CHANGE_UNAVAILABLE is only logged and any other status
                                // does nothing.
                                int statusCode = ((ApiException) e).getStatusCode();
                                switch (statusCode) {
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                        try {
                                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            rae.startResolutionForResult(Map4GPSDistanceMapActivity.this, REQUEST_CHECK_SETTINGS);
                                        } catch (IntentSender.SendIntentException sie) {
                                            Log.e("GPS", "Unable to execute request.");
                                        }
                                        break;
                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                                "fixed here. Fix in Settings.";
                                        Log.e("GPS", errorMessage);

                                }


                            }
                        }).addOnCanceledListener(new OnCanceledListener() {
                            @Override
                            public void onCanceled() {
                                Log.e("GPS", "checkLocationSettings -> onCanceled");
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Stop sets isStop, so later fixes are no longer added, and shows the tool panels so the
        // recorded line can be edited.
        imgStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStop = true;
                imgStart.setVisibility(View.VISIBLE);
                imgStop.setVisibility(View.GONE);
                llDetailTool.setVisibility(View.VISIBLE);
                llTools.setVisibility(View.VISIBLE);
            }
        });
        // The "RATE_AREA_DISTANCE" preferences hold the map type under TYPE_MAP3 and the unit
        // index under TYPE_DISTANCE_UNIT; this one editor is reused by every handler, and commit
        // writes synchronously.
        sharedPreferences = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        loadConfig();
        imgHybrid = (ImageView) findViewById(R.id.img_hydrid);
        imgTerrain = (ImageView) findViewById(R.id.img_terrain);
        imgNormal = (ImageView) findViewById(R.id.img_normal);
        imgSatellite = (ImageView) findViewById(R.id.img_satallite);
        // The stored type picks which of the four buttons gets the selected background; any other
        // stored value leaves every background as laid out.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", typeMap);
        if (typeMap == GoogleMap.MAP_TYPE_HYBRID) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (typeMap == GoogleMap.MAP_TYPE_NORMAL) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (typeMap == GoogleMap.MAP_TYPE_SATELLITE) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
        } else if (typeMap == GoogleMap.MAP_TYPE_TERRAIN) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }

        // Each map-type button highlights itself, applies the type only if the map exists, and
        // persists it under TYPE_MAP3 so onMapReady and the next launch use it.
        imgHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                typeMap = GoogleMap.MAP_TYPE_HYBRID;
                editor.putInt("TYPE_MAP3", typeMap);
                editor.commit();
            }
        });
        imgNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                typeMap = GoogleMap.MAP_TYPE_NORMAL;
                editor.putInt("TYPE_MAP3", typeMap);
                editor.commit();
            }
        });
        imgSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                typeMap = GoogleMap.MAP_TYPE_SATELLITE;
                editor.putInt("TYPE_MAP3", typeMap);
                editor.commit();
            }
        });
        imgTerrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                typeMap = GoogleMap.MAP_TYPE_TERRAIN;
                editor.putInt("TYPE_MAP3", typeMap);
                editor.commit();
            }
        });
        chipkm2 = (Chip) findViewById(R.id.chip_km2);
        chipm2 = (Chip) findViewById(R.id.chip_m2);
        chipfit2 = (Chip) findViewById(R.id.chip_fit);
        chipyd2 = (Chip) findViewById(R.id.chip_yd2);

        // The stored index picks the checked chip: 0 chipm2, 1 chipkm2, 2 chipfit2, 3 chipyd2; any
        // other value leaves the chips as laid out.
        int typeUnit = sharedPreferences.getInt("TYPE_DISTANCE_UNIT", 0);
        switch (typeUnit) {
            case 0:
                chipkm2.setChecked(false);
                chipm2.setChecked(true);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                break;
            case 1:
                chipkm2.setChecked(true);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                break;
            case 2:
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(true);
                chipyd2.setChecked(false);
                break;
            case 3:
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(true);
                break;
        }
        // Each chip writes its index twice, to TYPE_DISTANCE_UNIT for this screen's chips and
        // dialog and to Config's default_linear_unit that loadConfig reads, then reloads pUnit and
        // redraws the label in the new unit.
        chipkm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(true);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_DISTANCE_UNIT", 1);
                editor.commit();
                Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 1).commit();
                loadConfig();
                updateDistLabel();
            }
        });
        chipm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(true);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_DISTANCE_UNIT", 0);
                editor.commit();
                Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 0).commit();
                loadConfig();
                updateDistLabel();
            }
        });
        chipfit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(true);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_DISTANCE_UNIT", 2);
                editor.commit();
                Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 2).commit();
                loadConfig();
                updateDistLabel();
            }
        });
        chipyd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(true);
                editor.putInt("TYPE_DISTANCE_UNIT", 3);
                editor.commit();
                Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 3).commit();
                loadConfig();
                updateDistLabel();
            }
        });
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        llUndo = (LinearLayout) findViewById(R.id.ll_undo);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        llDetailTool = (LinearLayout) findViewById(R.id.ll_detail_tool);
        llTools = (LinearLayout) findViewById(R.id.ll_tools);
        tvChoose = (TextView) findViewById(R.id.tv_choose);
        tvChoose.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));
        tvChoose.setVisibility(View.GONE);
        llDetailTool.setVisibility(View.GONE);
        // Undo delegates to the editor, ignores any exception it throws, and hides the selection
        // text and detail tools because the selection may no longer apply.
        llUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView != null) {
                    isType = false;
                    try {
                        editView.undo();
                    } catch (Exception e) {
                    }
                    tvChoose.setVisibility(View.GONE);
                    llDetailTool.setVisibility(View.GONE);
                }
            }
        });
        // Select moves the editor's selection to the next point and shows its coordinates as
        // "lat,lng"; nothing is shown when the editor returns no selected position.
        llSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editView != null) {
                    if (mMap != null) {
                        try {
                            isType = false;
                            editView.selectNext();
                            tvChoose.setVisibility(View.VISIBLE);
                            llDetailTool.setVisibility(View.VISIBLE);
                            LatLng selLat = editView.getLatLongiSelected();
                            if (selLat != null) {
                                tvChoose.setText(selLat.latitude + "," + selLat.longitude);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

        });
        dbAdapter = new DBAdapter(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = (ImageView) toolbar.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editor_container = (FrameLayout) findViewById(R.id.editor_area);
        txt_pname = (TextView) findViewById(R.id.point_name);
        txt_area = (TextView) findViewById(R.id.txt_area);
        txt_area.setVisibility(View.GONE);
        tvErea = (TextView) findViewById(R.id.tv_area);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvElevation = (TextView) findViewById(R.id.tv_elevation);
        tvShare = (TextView) findViewById(R.id.tv_share);
        imgArea = (ImageView) findViewById(R.id.img_area);
        imgDistance = (ImageView) findViewById(R.id.img_distance);
        imgUnit = (ImageView) findViewById(R.id.img_unit);
        imgElevation = (ImageView) findViewById(R.id.img_elevation);
        imgShare = (ImageView) findViewById(R.id.img_share);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        llDistanceUnit = (LinearLayout) findViewById(R.id.ll_detail_unit);
        llMetricUnit = (LinearLayout) findViewById(R.id.ll_metric_unit);
        llDetailSave = (LinearLayout) findViewById(R.id.ll_save);
        llDetailLoadArea = (LinearLayout) findViewById(R.id.ll_load_area);
        llDetailShare = (LinearLayout) findViewById(R.id.ll_detail_share);
        llDetailMoreShare = (LinearLayout) findViewById(R.id.ll_more_share);
        llDetailMoreShare.setVisibility(View.GONE);
        llDistanceUnit.setVisibility(View.GONE);
        llMetricUnit.setVisibility(View.GONE);
        btnSavePoint = (ImageView) findViewById(R.id.btn_save_point);
        btnPointList = (ImageView) findViewById(R.id.btn_point_list);
        btnPointList.setVisibility(View.GONE);
        btnPointList.setColorFilter(ContextCompat.getColor(this, R.color.white));
        // Saves the latest GPS fix, not the selected point, as text coordinates through DBAdapter;
        // nothing happens before the first fix. A returned id above -1 counts as saved and shows a
        // toast.
        btnSavePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastLocation != null) {
                    double latitude = mLastLocation.getLatitude();
                    double longitude = mLastLocation.getLongitude();
                    long id = dbAdapter.addItem(String.valueOf(latitude), String.valueOf(longitude));
                    if (id > -1) {
                        Toast.makeText(getApplicationContext(), "Add " + latitude + "," + longitude, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        imgSave = (ImageView) findViewById(R.id.img_save);
        imgSaveShare = (ImageView) findViewById(R.id.img_dt_share);
        imgLoad = (ImageView) findViewById(R.id.img_load);
        imgSave.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgSaveShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgLoad.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        // Each tab handler recolours the five tabs so only the tapped one looks selected and hides
        // the unit and share panels; the area tab also switches the measure to AREA.
        llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType(MeasureType.AREA);
                llDetailMoreShare.setVisibility(View.GONE);
                tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                llDistanceUnit.setVisibility(View.GONE);
                llMetricUnit.setVisibility(View.GONE);
                tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvUnit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgUnit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvElevation.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgElevation.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvShare.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_erea_selected));
                imgDistance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgUnit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgElevation.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgShare.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));

            }
        });
        // The distance tab starts highlighted, matching the changeType(DISTANCE) call later in
        // init.
        tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgDistance.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_erea_selected));

        llDistance = (LinearLayout) findViewById(R.id.ll_distance);
        llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailMoreShare.setVisibility(View.GONE);
                changeType(MeasureType.DISTANCE);
                tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                llDistanceUnit.setVisibility(View.GONE);
                llMetricUnit.setVisibility(View.GONE);
                tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvUnit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgUnit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvElevation.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgElevation.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvShare.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgDistance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_erea_selected));
                imgUnit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgElevation.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgShare.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
            }
        });
        llUnit = (LinearLayout) findViewById(R.id.ll_unit);
        // Opens the unit panel, which lists the current length and area in several units at once.
        llUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailMoreShare.setVisibility(View.GONE);
                final CheckBox c = ((CheckBox) findViewById(R.id.metric));
                c.setChecked(metricUnits);
                // The checkbox is synced before its listener is replaced, so setChecked does not
                // go through the new listener; the listener then flips metricUnits rather than
                // copying isChecked, and stores isChecked under "metric".
                c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        metricUnits = !metricUnits;
                        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
                        settings.edit().putBoolean("metric", isChecked).commit();
                        updateLabel();
                    }
                });
                // The area and length are taken once, when the panel opens, from the editor's
                // points; the panel does not update while it stays open.
                final double currentArea = editView != null ? Calculator.area(editView.getPoints()) : 0.0d;
                final double distance = totalDistance;
                final TextView distanceTextView = (TextView) Map4GPSDistanceMapActivity.this.findViewById(R.id.distance_unit);
                final TextView areaTextView = (TextView) Map4GPSDistanceMapActivity.this.findViewById(R.id.area);

                ImageView imgClose = (ImageView) findViewById(R.id.img_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llMetricUnit.setVisibility(View.GONE);
                        llDistanceUnit.setVisibility(View.GONE);
                        c.setVisibility(View.GONE);
                    }
                });
                llMetricUnit.setVisibility(View.VISIBLE);
                llDistanceUnit.setVisibility(View.VISIBLE);
                c.setVisibility(View.VISIBLE);
                // Example for 1000 m in an English locale with at most two decimals: "1,000 m", "1
                // km", "3,280.84 ft", "1,093.61 yd", "0.62 mi" and "0.54 nautical miles".
                String meter = decimalFormat.format(Math.max(0, distance));
                String kilometer = decimalFormat.format(distance / 1000);
                String feet = decimalFormat.format(Math.max(0, distance / 0.3048f));
                String yard = decimalFormat.format(Math.max(0, distance / 0.9144));
                String miles = decimalFormat.format(distance / 1609.344f);
                String nautical_miles = decimalFormat.format(distance / 1852f);
                distanceTextView.setText(meter + " m\n" + kilometer + " km\n\n" + feet + " ft\n" + yard + " yd\n" + miles + " mi\n" + nautical_miles + " nautical miles");
                // Example for 10,000 m²: "1 ha", "0.01 km²", "107,639.1 ft²", "2.47 ac" and "0
                // mi²", since two decimals are too few for 0.0039 mi².
                String squareMeter = decimalFormat.format(Math.max(0, currentArea));
                String hectare = decimalFormat.format((currentArea / 10000));
                String squareKilometer = decimalFormat.format((currentArea / (1000.0 * 1000.0)));
                String squareFee = decimalFormat.format(Math.max(0, currentArea / 0.09290304));
                String acre = decimalFormat.format(currentArea / 4046.8726099);
                String sq_miles = decimalFormat.format(currentArea / 2589988.110336);
                areaTextView.setText(squareMeter + " m²\n" + hectare + " ha\n" + squareKilometer + " km²\n\n" + squareFee + " ft²\n" + acre + " ac (U.S. Survey)\n" + sq_miles + " mi²");

                tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvUnit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                imgUnit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvElevation.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgElevation.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvShare.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgDistance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgUnit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_erea_selected));
                imgElevation.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgShare.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));


            }
        });
        llElevation = (LinearLayout) findViewById(R.id.ll_elevation);
        llElevation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to ELEVATION directly, without the PRO_VERSION check that the label
                // toggle applies.
                changeType(MeasureType.ELEVATION);
                llDetailMoreShare.setVisibility(View.GONE);
                llDistanceUnit.setVisibility(View.GONE);
                llMetricUnit.setVisibility(View.GONE);
                tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvUnit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgUnit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvElevation.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                imgElevation.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvShare.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgDistance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgUnit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgElevation.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_erea_selected));
                imgShare.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));

            }
        });
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share tab only opens the share panel and recolours the tabs; unlike the
                // other tabs it leaves the measure type unchanged.
                llDetailMoreShare.setVisibility(View.VISIBLE);
                llDistanceUnit.setVisibility(View.GONE);
                llMetricUnit.setVisibility(View.GONE);
                tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvUnit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgUnit.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvElevation.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgElevation.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                tvShare.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                imgShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                imgArea.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgDistance.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgUnit.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgElevation.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_menu));
                imgShare.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.oval_erea_selected));

            }
        });

        // When TrackerGPS reports that no location can be obtained, the same settings check as
        // Start runs at launch, so the user is offered to turn location on straight away.
        locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        gpsTracker = new TrackerGPS(this);
        if (!gpsTracker.canGetLocation()) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            LocationRequest locationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            builder.addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            mLocationSettingsRequest = builder.build();
            mSettingsClient = LocationServices.getSettingsClient(Map4GPSDistanceMapActivity.this);
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest).
                    addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse response) {

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(Map4GPSDistanceMapActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.e("GPS", "Unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be " +
                                    "fixed here. Fix in Settings.";
                            Log.e("GPS", errorMessage);

                    }


                }
            }).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    Log.e("GPS", "checkLocationSettings -> onCanceled");
                }
            });
        }
        // These limits apply to the shared static formatters and must be set before the first
        // label is written.
        formatter_no_dec.setMaximumFractionDigits(0);
        decimalFormat.setMaximumFractionDigits(2);
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        // Defaults to metric unless the default locale equals Locale.US (en_US); en_GB, for
        // instance, gets metric. A saved choice overrides the default.
        metricUnits = prefs.getBoolean("metric", !Locale.getDefault().equals(Locale.US));
        final View topCenterOverlay = findViewById(R.id.topCenterOverlay);
        // getMapAsync returns at once and onMapReady runs later with the map, so mMap stays null
        // for the rest of init.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        valueTv = (TextView) findViewById(R.id.distance);
        updateLabel();
        // Tapping the value label cycles the measure through MeasureToggleClickListener.
        valueTv.setOnClickListener(new MeasureToggleClickListener(this));
        // Delete removes the editor's selected point; a negative index means nothing is selected
        // and only a toast is shown, while editor exceptions are logged.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView != null) {
                    int index = editView.getSelectedIndex();
                    if (index < 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        editView.deletePoint(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        changeType(MeasureType.DISTANCE);
        // From API 19 the top overlay is pushed 10 px below the status bar, and navBarOnRight is
        // true only in landscape when the real display is wider than the usable area, meaning the
        // navigation bar takes width; onMapReady pads the map on that side.
        if (Build.VERSION.SDK_INT >= 19) {
            statusbar = UtilsConstants.getStatusBarHeight(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topCenterOverlay.getLayoutParams();
            params.setMargins(0, this.statusbar + 10, 0, 0);
            topCenterOverlay.setLayoutParams(params);
            // Detect navigation bar right/bottom
            navBarHeight = UtilsConstants.getNavigationBarHeight(this);
            DisplayMetrics metricsWithoutBar = new DisplayMetrics();
            DisplayMetrics metricsWithBar = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metricsWithoutBar);
            API17Wrapper.getRealMetrics(getWindowManager().getDefaultDisplay(), metricsWithBar);
            navBarOnRight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && metricsWithBar.widthPixels - metricsWithoutBar.widthPixels > 0;
        }
        // mMap is still null at this point, so the re-read type is applied by onMapReady and
        // onCreateOptionsMenu instead.
        int tmpTypeMap;
        tmpTypeMap = sharedPreferences.getInt("TYPE_MAP3", typeMap);
        typeMap = tmpTypeMap;
        if (mMap != null)
            mMap.setMapType(typeMap);
    }

    /**
     * Shows the icon matching typeMap and keeps typeMapItem so onActivityResult can change the
     * icon later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_current_dots, menu);
        typeMapItem = menu.findItem(R.id.action_type_map);
        if (typeMap == GoogleMap.MAP_TYPE_HYBRID) {
            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
        } else if (typeMap == GoogleMap.MAP_TYPE_SATELLITE) {
            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);

        } else if (typeMap == GoogleMap.MAP_TYPE_NORMAL) {
            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
        } else if (typeMap == GoogleMap.MAP_TYPE_TERRAIN) {
            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
        }
        if (mMap != null) {
            mMap.setMapType(typeMap);
        }
        return true;
    }

    /**
     * Haversine distance with an Earth radius of 6371 km. Example: points at latitude 0 and 0.001
     * on the same meridian give dLat of about 1.745e-5 rad, c of about 1.745e-5, and d of about
     * 0.111 km.
     */
    private double getDistanceFromLatLonInKm(double lat1, double lon1, double lat2, double lon2) {
        double R = 6371;
        double dLat = deg2rad(lat2 - lat1);
        double dLon = deg2rad(lon2 - lon1);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2)
                ;
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;
        return d;
    }

    /**
     * Degrees to radians; 180 gives π.
     */
    double deg2rad(double deg) {
        return deg * (Math.PI / 180);

    }

    /**
     * The current-location item toggles the my-location layer, but only when both permissions are
     * held, and isShowCurrent tracks its state; the units item opens a dialog that works like the
     * chips.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.acction_current) {
            if (mMap != null) {
                if (hasLocationPermission()
                        && (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    if (!isShowCurrent) {
                        isShowCurrent = true;
                        mMap.setMyLocationEnabled(true);
                    } else {
                        isShowCurrent = false;
                        mMap.setMyLocationEnabled(false);
                    }
                }
            }
        } else if (id == R.id.action_units) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_settings_distance_units, null);
            builder.setView(view);
            RadioButton radkm2 = (RadioButton) view.findViewById(R.id.rad_km2);
            RadioButton radm2 = (RadioButton) view.findViewById(R.id.rad_m2);
            RadioButton radfit2 = (RadioButton) view.findViewById(R.id.rad_ft2);
            RadioButton radyd2 = (RadioButton) view.findViewById(R.id.rad_yd2);
            final ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
            final AlertDialog alertDialog = builder.create();
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // The dialog preselects the radio for the stored TYPE_DISTANCE_UNIT, with the same
            // index mapping as the chips.
            int typeUnit = sharedPreferences.getInt("TYPE_DISTANCE_UNIT", 0);
            switch (typeUnit) {
                case 0:
                    radkm2.setChecked(false);
                    radm2.setChecked(true);
                    radfit2.setChecked(false);
                    radyd2.setChecked(false);
                    break;
                case 1:
                    radkm2.setChecked(true);
                    radm2.setChecked(false);
                    radfit2.setChecked(false);
                    radyd2.setChecked(false);
                    break;
                case 2:
                    radkm2.setChecked(false);
                    radm2.setChecked(false);
                    radfit2.setChecked(true);
                    radyd2.setChecked(false);
                    break;
                case 3:
                    radkm2.setChecked(false);
                    radm2.setChecked(false);
                    radfit2.setChecked(false);
                    radyd2.setChecked(true);
                    break;
            }
            // Each radio dismisses the dialog and persists the same two keys as its matching chip,
            // then reloads pUnit and refreshes the label.
            radkm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radkm2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 1);
                    editor.commit();
                    Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 1).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            radm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radm2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 0);
                    editor.commit();
                    Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 0).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            radfit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radfit2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 2);
                    editor.commit();
                    Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 2).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            radyd2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radyd2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 3);
                    editor.commit();
                    Config.getConfigStorage(Map4GPSDistanceMapActivity.this).edit().putInt("default_linear_unit", 3).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            alertDialog.show();
        }
        // Returns true for every item, so no selection reaches the superclass.
        return true;
    }

    /**
     * Order matters: the marker icon is created before the pending state is replayed, because
     * addPoint draws markers with it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        marker = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        if (pendingState != null) {
            restoreTrace(pendingState);
            pendingState = null;
        }
        // Get map settings
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        // The "mapView" type from "settings" is applied first and then replaced by typeMap further
        // down, unless a view intent returns before that.
        changeView(prefs.getInt("mapView", GoogleMap.MAP_TYPE_NORMAL));
        // Tapping any marker adds a new trace point at its position; tapping the first marker, for
        // example, closes the traced ring.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                addPoint(marker.getPosition());
                return true;
            }
        });
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning true stops the map's own recentering, so the callback alone decides
                // what the button does.
                getCurrentLocation(new CurrentLocationCallback());
                return true;
            }

            class CurrentLocationCallback implements CallbackLocation {
                @Override
                public void gotLocation(Location loc) {
                    if (loc != null) {
                        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                        // When the camera is already within 0.5 m of the fix, the tap adds a point
                        // at the current location; otherwise the camera moves there and animates
                        // to zoom 14.
                        if (SphericalUtil.computeDistanceBetween(latLng, mMap.getCameraPosition().target) < 0.5) {
                            Toast.makeText(Map4GPSDistanceMapActivity.this, R.string.marker_on_current_location, Toast.LENGTH_SHORT).show();
                            addPoint(latLng);
                        } else {
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(14));
                        }
                    }
                }

            }
        });
        if (hasLocationPermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
        // Padding keeps the map's own controls clear of the status bar and of the navigation bar,
        // on the right or at the bottom as init detected.
        if (Build.VERSION.SDK_INT >= 19) {
            if (navBarOnRight) {
                mMap.setPadding(drawerSize, statusbar, navBarHeight, 0);
            } else {
                mMap.setPadding(0, statusbar, 0, navBarHeight);
            }
        }
        // A view intent hands its URI to handleViewUri and returns early, skipping the map type,
        // UI settings, location request and startEdit below.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Utils4GPSDistanceContants.handleViewUri(getIntent().getData(), this);
            return;
        }
        mMap.setMapType(typeMap);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // This call also builds the location client; mLastLocation is still null when the client
        // was just built, so the jump usually comes from the first fix in onLocationChanged. Zoom
        // 2 or less means a world-level view, and only then does the camera move.
        getCurrentLocation(new CallbackLocation() {
            @Override
            public void gotLocation(Location location) {
                if (location != null) {
                    float zoom = mMap.getCameraPosition().zoom;
                    if (zoom <= 2) {
                        moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }
            }
        });
        // startEdit needs mMap, so the editor is created here rather than in init.
        startEdit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Point> pointList;

        switch (requestCode) {
            case REQUEST_CODE_SETTINGS:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // Coordinates arrive as strings and are parsed with Double.valueOf, so a
                    // malformed one throws. An empty list leaves the trace unchanged; otherwise
                    // the trace is cleared when the map exists and each point is replayed through
                    // addPoint.
                    pointList = (ArrayList<Point>) data.getSerializableExtra("POINT");
                    int len = pointList.size();
                    if (len > 0) {
                        if (mMap != null) {
                            reset();
                        }
                        for (int i = 0; i < len; i++) {
                            addPoint(new LatLng(Double.valueOf(pointList.get(i).getLatitude()), Double.valueOf(pointList.get(i).getLongitude())));
                        }
                    }
                }
                break;
            case REQUEST_CODE_HYBRID:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    // A missing extra gives 0, GoogleMap.MAP_TYPE_NONE; the menu icon and the map
                    // change only when the map exists, and typeMapItem must already be set by
                    // onCreateOptionsMenu.
                    typeMap = data.getIntExtra("DATA", 0);
                    if (mMap != null) {
                        if (typeMap == GoogleMap.MAP_TYPE_HYBRID) {
                            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
                        } else if (typeMap == GoogleMap.MAP_TYPE_SATELLITE) {
                            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);

                        } else if (typeMap == GoogleMap.MAP_TYPE_NORMAL) {
                            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
                        } else if (typeMap == GoogleMap.MAP_TYPE_TERRAIN) {
                            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
                        }
                        mMap.setMapType(typeMap);
                    }
                }
                break;
            case REQUEST_CHECK_SETTINGS:
                // Any answer to the settings dialog, accepted or declined, asks for the location
                // again with the same world-zoom rule as onMapReady.
                getCurrentLocation(new CallbackLocation() {
                    @Override
                    public void gotLocation(Location location) {
                        if (location != null) {
                            float zoom = mMap.getCameraPosition().zoom;
                            if (zoom <= 2) {
                                moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Cycles the measure on each tap: DISTANCE goes to AREA, AREA goes to ELEVATION only when
     * elevation is available and PRO_VERSION is true, and every other case returns to DISTANCE.
     */
    class MeasureToggleClickListener implements View.OnClickListener {
        final Map4GPSDistanceMapActivity activity;

        MeasureToggleClickListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            if (activity.type == MeasureType.DISTANCE) {
                activity.changeType(MeasureType.AREA);
            } else if (activity.type == MeasureType.AREA && UtilsConstants.isElevationAvailable(activity) && PRO_VERSION) {
                activity.changeType(MeasureType.ELEVATION);
            } else {
                activity.changeType(MeasureType.DISTANCE);
            }
        }

    }

    /**
     * Opens the system location-source settings screen.
     */
    class LocationSettingsClickListener implements DialogInterface.OnClickListener {
        final Map4GPSDistanceMapActivity activity;

        LocationSettingsClickListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

    }

    /**
     * Cancels the dialog it belongs to and changes nothing else.
     */
    class CancelDialogClickListener implements DialogInterface.OnClickListener {
        final Map4GPSDistanceMapActivity activity;

        CancelDialogClickListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

    }

    /**
     * Removes the last trace point through removeLast.
     */
    class RemoveLastClickListener implements View.OnClickListener {
        Map4GPSDistanceMapActivity activity;

        RemoveLastClickListener(Map4GPSDistanceMapActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.removeLast();
        }

    }

    /**
     * Connects the location client when the permissions are granted; otherwise
     * requests them and keeps the callback for later.
     */
    private void getCurrentLocation(CallbackLocation callback) {
        // With permission, the location client is built at most once; the callback gets the last
        // fix (null before the first one), and updates then drive onLocationChanged.
        if (hasLocationPermission()) {
            if (callback != null && mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            if (callback != null) {
                callback.gotLocation(mLastLocation);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 the callback is parked and both permissions requested; below API 23
            // without permission nothing happens and the callback is never called.
            lastCallbackLocation = callback;
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }

    }

    /**
     * Uses zoom 16 by default; the two-argument form needs mMap to be ready.
     */
    public void moveCamera(LatLng latLng) {
        moveCamera(latLng, 16);
    }

    private void moveCamera(LatLng latLng, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * updateLabel writes the distance text whatever the new type; leaving AREA also removes the
     * area polygon from the map.
     */
    private void changeType(MeasureType newType) {
        type = newType;
        updateLabel();
        if (type != MeasureType.AREA && areaOverlay != null) {
            areaOverlay.remove();
        }
    }

    /**
     * Applies the type when the map exists and persists it under "mapView" in "settings" either
     * way.
     */
    private void changeView(int type) {
        if (mMap != null) {
            mMap.setMapType(type);
        }
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        prefs.edit().putInt("mapView", type).commit();
    }

    /**
     * Flat with a centred anchor, so the icon lies on the map surface and its middle sits on the
     * point.
     */
    private Marker drawMarker(LatLng where) {
        return mMap.addMarker(new MarkerOptions().position(where).flat(true).anchor(0.5f, 0.5f).icon(marker));
    }

    /**
     * The guard covers calls made before init has bound valueTv.
     */
    void updateLabel() {
        if (valueTv != null) {
            updateDistLabel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Both must be granted, as getCurrentLocation requires; COARSE alone would ask again.
            if (hasLocationPermission()) {
                getCurrentLocation(this.lastCallbackLocation);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }
            } else {
                // On denial, the last camera saved by onDestroy as "lat#lon#zoom" is restored;
                // "10.5#20.25#15.0" splits into three parts and moves there at zoom 15. A string
                // that splits into anything other than three parts is ignored, and an unparsable
                // number is logged.
                SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                String lastPos = prefs.getString("lastLocation", null);
                if (lastPos != null && lastPos.contains("#")) {
                    String[] parts = lastPos.split("#");
                    try {
                        if (parts.length == 3) {
                            moveCamera(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])),
                                    Float.parseFloat(parts[2]));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Maintain state of elevation calculation
     */
    private Pair<Float, Float> altitude;

    /**
     * Saves the camera as "lat#lon#zoom" for the denied-permission path, then removes location
     * updates only if the client is connected before disconnecting it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            CameraPosition pos = mMap.getCameraPosition();
            if (pos != null) {
                SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                prefs.edit().putString("lastLocation",
                        pos.target.latitude + "#" + pos.target.longitude + "#" + pos.zoom).commit();
            }
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Both coarse and fine location must be granted; PermissionChecker also takes app-op state
     * into account, so a permission granted but blocked by an app op counts as missing.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PermissionChecker.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * locationManager is fetched in init, gpsTracker decides whether the settings check runs at
     * launch, and the settings client and request are rebuilt on every check.
     */
    private LocationManager locationManager;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private TrackerGPS gpsTracker;
}
