/*
 * Runs a map screen for measuring land on Google Maps. An EditPolygon overlay holds the editable
 * shape, and its area and perimeter feed the "area" label. A separate tap trace of markers and
 * lines, kept in three parallel stacks, adds up a distance and can be saved, restored or loaded
 * from another screen. onCreate builds every view and listener in init, but anything that draws
 * needs the map, so onMapReady restores pending state, applies the map type, starts location
 * lookups and ads, and attaches the editor last. Location comes from a GoogleApiClient built only
 * once both permissions exist; its updates land in onLocationChanged and fill mLastLocation, which
 * later callbacks read synchronously.
 */
package com.privimex.landareacalculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.privimex.landareacalculator.customwigets.DataChangeListener;
import com.privimex.landareacalculator.customwigets.EditPolygon;
import com.privimex.landareacalculator.customwigets.EditableView;
import com.privimex.landareacalculator.entrys.Point;
import com.privimex.landareacalculator.trupiviots.Config;
import com.privimex.landareacalculator.trupiviots.GPoint;
import com.privimex.landareacalculator.trupiviots.Unit;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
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

/**
 * The activity is its own map-ready callback, GoogleApiClient connection listener and fused
 * location listener, so getMapAsync, buildGoogleApiClient and requestLocationUpdates all pass
 * this.
 */
public class Map3 extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Alpha 128 of 255 makes trace lines half-transparent black; the half-transparent red point
     * colour is also the fill of the area overlay polygon.
     */
    private static final int COLOR_LINE = Color.argb(128, 0, 0, 0);
    private static final int COLOR_POINT = Color.argb(128, 255, 0, 0);
    private static final float LINE_WIDTH = 5.0f;
    /**
     * Matches the literal 0 that getCurrentLocation passes to requestPermissions and that
     * onRequestPermissionsResult checks.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 0;
    /**
     * Static and visible to the package; init caps it at two fraction digits, so 1234.567 prints
     * as "1,234.57" in an English locale, with grouping and decimal marks taken from the device
     * locale when the class loads.
     */
    static final NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Capped at zero fraction digits in init and used for square metres and square feet, so 2500.6
     * prints as "2,501" in an English locale.
     */
    private static final NumberFormat formatter_no_dec = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Gates the ELEVATION step of TypeToggleListener, together with
     * UtilsConstants.isElevationAvailable.
     */
    private static boolean PRO_VERSION = false;
    /**
     * Static, so its value outlives a single activity instance; init resets it to true on each
     * creation, and restoreTrace and the unit checkbox change it afterwards.
     */
    static boolean metricUnits = true;
    /**
     * One bitmap descriptor shared by every trace marker; onMapReady creates it before any
     * restore, because drawMarker passes it as the icon.
     */
    private static BitmapDescriptor marker;
    private AdView adviewAdmob;
    /**
     * Ascent is first and descent second, in metres; getFormattedString prints the descent with
     * its sign flipped and then clears the pair, so each pair is shown once.
     */
    private Pair<Float, Float> altitude;
    /**
     * The fill polygon that the AREA branch of getFormattedString replaces on each call;
     * changeType removes it from the map when leaving AREA.
     */
    private Polygon areaOverlay;
    /**
     * Editor for the "RATE_AREA_DISTANCE" file; each write through it is followed by commit, which
     * writes synchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Perimeter in metres of the editor's points, recomputed together with area on each data
     * change.
     */
    private double perimeter;
    private com.facebook.ads.AdView mAdViewFacebook;
    private DBAdapter dbAdapter;
    private FrameLayout editor_container;
    /**
     * Running length in metres of the tap trace. addTracePoint raises it by each new segment,
     * removeLast lowers it by the same segment length, and clearAll sets it to zero.
     */
    private float distance;
    private TextView tvErea;
    private TextView tvDistance;
    private TextView tvUnit;
    private TextView tvElevation;
    private TextView txt_pname;
    private ImageView imgArea;
    private ImageView imgDistance;
    private ImageView imgUnit;
    private ImageView imgElevation;
    private ImageView imgShare;
    private LinearLayout llArea;
    private LinearLayout llDistance;
    private LinearLayout llUnit;
    private LinearLayout llElevation;
    private LinearLayout llShare;
    private LinearLayout llDistanceUnit;
    private LinearLayout llMetricUnit;
    private RelativeLayout frameLayout;
    private LinearLayout adContainer;
    private LinearLayout llDetailShare;
    private LinearLayout llDetailMoreShare;
    private LinearLayout llDetailSave;
    private LinearLayout llDetailLoadArea;
    private ImageView imgHybrid;
    private ImageView imgTerrain;
    private ImageView imgNormal;
    private ImageView imgSatellite;
    private LinearLayout llDetailTool;
    private ImageView imgBack;
    private ImageView imgSave;
    private ImageView imgSaveShare;
    private ImageView imgLoad;
    private SettingsClient mSettingsClient;
    private Chip chipfit2;
    private Chip chipha;
    private Chip chipkm2;
    private Chip chipm2;
    private Chip chipyd2;
    private ImageView btnPointList;
    private ImageView btnSavePoint;
    /**
     * Left map padding used when the navigation bar sits on the right in landscape; it stays 0
     * unless assigned.
     */
    private int drawerSize;
    LocationManager locationManager;
    private TrackerGPS gpsTracker;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Built in onConnected with a 2000 ms interval at balanced power priority.
     */
    protected LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private List<Polyline> mPolylineList;
    /**
     * Height in pixels from UtilsConstants, set only on API 19 and above; onMapReady uses it as
     * right or bottom padding, depending on navBarOnRight.
     */
    private int navBarHeight;
    private boolean navBarOnRight;
    /**
     * Linear unit from Config; sUnit holds the square unit and must be set before any area label
     * is drawn.
     */
    private Unit pUnit;
    private int statusbar;
    private MeasureType type;
    /**
     * Request code for the location settings resolution dialog; onActivityResult handles 214 by
     * retrying getCurrentLocation.
     */
    private final int REQUEST_CHECK_SETTINGS = 214;

    /**
     * Polygons that removeAllPoly takes off the map before each new editor is attached; the list
     * is emptied there, not replaced.
     */
    private List<Polygon> mPolygonList;

    public void updatePeriLabel() {
    }

    /**
     * Click handler that drops the newest trace point by delegating to removeLast on the activity
     * it was given.
     */
    class RemoveLastListener implements View.OnClickListener {
        Map3 map;

        RemoveLastListener(Map3 map) {
            this.map = map;
        }

        @Override
        public void onClick(View view) {
            map.removeLast();
        }
    }

    /**
     * Cancels the dialog it is attached to on click.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener {
        final Map3 map;

        CancelDialogListener(Map3 map) {
            this.map = map;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Opens the system location source settings screen through the standard settings intent
     * action.
     */
    class LocationSettingsListener implements DialogInterface.OnClickListener {
        final Map3 map;

        LocationSettingsListener(Map3 map) {
            this.map = map;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            map.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    /**
     * Cycles the measure type on each tap. DISTANCE goes to AREA; AREA goes to ELEVATION only when
     * elevation is available and PRO_VERSION is true. Every other case, including AREA without
     * those two, falls back to DISTANCE, so with PRO_VERSION false the cycle runs DISTANCE, AREA,
     * DISTANCE.
     */
    class TypeToggleListener implements View.OnClickListener {
        final Map3 map;

        TypeToggleListener(Map3 map) {
            this.map = map;
        }

        @Override
        public void onClick(View view) {
            if (map.type == MeasureType.DISTANCE) {
                map.changeType(MeasureType.AREA);
            } else if (map.type == MeasureType.AREA && UtilsConstants.isElevationAvailable(map) && PRO_VERSION) {
                map.changeType(MeasureType.ELEVATION);
            } else {
                map.changeType(MeasureType.DISTANCE);
            }
        }
    }

    /**
     * Selects which quantity getFormattedString reports; changeType is the only place that sets
     * the type field.
     */
    enum MeasureType {
        DISTANCE,
        AREA,
        ELEVATION;
    }

    /**
     * The three stacks move together. Each trace point has one marker, and each point after the
     * first has one line back to its predecessor, so n points mean n markers and n minus one
     * lines. addTracePoint pushes and removeLast pops in matching steps, and clearAll empties all
     * three.
     */
    private final Stack<Polyline> lines = new Stack<>();

    /**
     * The active polygon editor. It is null until onMapReady calls startEdit, so each click
     * handler that uses it checks for null first.
     */
    public EditableView editView = null;
    private final Stack<Marker> points = new Stack<>();

    /**
     * Ordered tap points; the top is the latest and becomes the start of the next segment. It is
     * also saved as the "trace" entry of the instance state.
     */
    private final Stack<LatLng> trace = new Stack<>();

    private SharedPreferences sharedPreferences;

    private TextView txt_area;
    private Unit sUnit;
    /**
     * Assigned only in onMapReady, so code that can run earlier checks it for null first.
     */
    private GoogleMap mMap;

    public GoogleMap getMap() {
        return mMap;
    }

    private Toolbar toolbar;
    private CountDownTimer waitTimer3;
    private CountDownTimer waitTimer2;

    /**
     * Builds a label for the current measure type from distance, trace and altitude. DISTANCE
     * switches units by size, and AREA redraws the fill polygon as a side effect, so calling this
     * changes the map. ELEVATION with no altitude schedules a check and returns a placeholder.
     */
    private String getFormattedString() {
        String deg;
        if (type == MeasureType.DISTANCE) {
            if (metricUnits) {
                // Metric example: a distance of 1500 gives 1500 / 1000 = 1.5, shown as "1.5 km",
                // while 800 stays "800 m". The clamp prints any negative total as 0 m.
                if (distance > 1000.0f) {
                    return formatter.format(distance / 1000.0f) + " km";
                }
                return formatter.format(Math.max(0.0f, distance)) + " m";
            } else if (distance > 1609.0f) {
                return formatter.format(distance / 1609.344f) + " mi";
            } else if (distance > 30.0f) {
                return formatter.format(distance / 1609.344f) + " mi\n" + formatter.format(Math.max(0.0f, distance / 0.3048f)) + " ft";
            } else {
                return formatter.format(Math.max(0.0f, distance / 0.3048f)) + " ft";
            }
        } else if (type == MeasureType.AREA) {
            // The previous overlay is removed on each call, so only one fill polygon is tracked.
            // With fewer than three points none is drawn and the area stays 0.
            if (areaOverlay != null) {
                areaOverlay.remove();
            }
            double area = 0.0d;
            if (trace.size() >= 3) {
                // SphericalUtil.computeArea treats the trace as a closed ring on the sphere and
                // returns square metres; the closing edge from the last point back to the first is
                // implied.
                area = SphericalUtil.computeArea(trace);
                areaOverlay = mMap.addPolygon(new PolygonOptions().addAll(trace).strokeWidth(0.0f).fillColor(COLOR_POINT));
            }
            if (metricUnits) {
                // Metric example: 1,500,000 m² is above one million, so it shows "1.5 km²", while
                // 2500.4 m² shows "2,500 m²". Imperial switches to square miles from 2,589,989 m²,
                // one square mile being 2,589,988.110336 m². Below that, one acre of 4046.8564224
                // m² divided by 0.09290304 prints "43,560 ft²".
                if (area > 1000000.0d) {
                    return formatter.format(Math.max(0.0d, area / 1000000.0d)) + " km" + "²";
                }
                return formatter_no_dec.format(Math.max(0.0d, area)) + " m" + "²";
            } else if (area >= 2589989.0d) {
                return formatter.format(Math.max(0.0d, area / 2589988.110336d)) + " mi" + "²";
            } else {
                return formatter_no_dec.format(Math.max(0.0d, area / 0.09290304d)) + " ft" + "²";
            }
        } else if (type != MeasureType.ELEVATION) {
            return "not yet supported";
        } else {
            // When altitude is null, a worker thread only posts AltitudeRefresher to the handler,
            // which was created on the calling thread. The check therefore runs there after this
            // call has already returned "Loading...". If altitude is still null at that point the
            // type falls back to DISTANCE; otherwise the label is redrawn.
            if (altitude == null) {
                final Handler handler = new Handler();
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new AltitudeRefresher());
                    }

                    class AltitudeRefresher implements Runnable {
                        public void run() {
                            // The isFinishing guard stops a late post from changing the label or
                            // type of a closing activity.
                            if (!isFinishing()) {
                                if (altitude == null) {
                                    changeType(MeasureType.DISTANCE);
                                } else {
                                    refreshAreaLabel();
                                }
                            }
                        }
                    }
                }).start();
                return "Loading...";
            }

            // Metric example: altitude (12.5, -8.0) prints "12.5 m⬆, 8 m⬇". The imperial form
            // divides both values by 0.3048 and has no comma between the two parts.
            if (metricUnits) {
                deg = formatter.format((double) altitude.first) + " m⬆, " + formatter.format((double) (altitude.second * -1.0f)) + " m⬇";
            } else {
                deg = formatter.format((double) (altitude.first / 0.3048f)) + " ft⬆" + formatter.format((double) ((altitude.second * -1.0f) / 0.3048f)) + " ft⬇";
            }
            if (!trace.isEmpty()) {
                try {
                    // UtilsConstants.lastElevation is read only when the trace has points. The
                    // guard skips the value -Float.MAX_VALUE, so only readings above it are
                    // appended on a new line.
                    float el = UtilsConstants.lastElevation;
                    if (el > -3.4028235E38f) {
                        deg = deg + "\n" + (metricUnits ? formatter.format((double) el) + " m" : formatter.format((double) (el / 0.3048f)) + " ft");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            trace.size();
            // Clearing altitude here means the next ELEVATION call shows "Loading..." again until
            // a new pair is set.
            altitude = null;
            return deg;
        }
    }

    @Override
    public void onBackPressed() {
        // isShowAds becomes true only at the end of onMapReady, so until then back finishes at
        // once. Otherwise InstertialUtils.isLoad picks the path: 0 finishes, 1 shows the Facebook
        // interstitial and 2 shows the other interstitial, each finishing once its ad closes; any
        // other value finishes.
        if (isShowAds) {
            if (InstertialUtils.isLoad == 0) {
                finish();
            } else if (InstertialUtils.isLoad == 1) {
                InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, this);

            } else if (InstertialUtils.isLoad == 2) {
                InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, this);
            } else {
                finish();
            }

        } else {
            finish();
        }
    }


    /**
     * Runs after onCreate, or once the map is ready. It restores the metric flag, replays each saved point through
     * addTracePoint so markers, lines and distance are rebuilt, and then restores the camera. Any
     * exception stops the rest of the restore and is only logged; points replayed before it stay
     * on the map.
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

    /**
     * Points are appended to the current trace without clearing it first. mMap must be set,
     * because addTracePoint and moveCamera draw on it; onRestoreInstanceState defers to onMapReady
     * for that reason.
     */
    private void restoreTrace(Bundle savedInstanceState) {
        try {
            metricUnits = savedInstanceState.getBoolean("metric");
            // The double cast turns the serialized value into a List of LatLng without a checked
            // conversion. A missing key gives null, and the loop then throws into the catch below.
            for (LatLng point : (List<LatLng>) (List) savedInstanceState.getSerializable("trace")) {
                addTracePoint(point);
            }
            // If the camera keys were never written, Bundle returns 0 for each, so the camera goes
            // to latitude 0, longitude 0 at zoom 0.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")), savedInstanceState.getFloat("position-zoom")));
        } catch (Exception se) {
            se.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys here must match restoreTrace: "trace", "metric", "position-lat", "position-lon"
        // and "position-zoom". The camera keys are written only when the map exists.
        outState.putSerializable("trace", this.trace);
        outState.putBoolean("metric", metricUnits);
        if (mMap != null) {
            outState.putDouble("position-lon", mMap.getCameraPosition().target.longitude);
            outState.putDouble("position-lat", mMap.getCameraPosition().target.latitude);
            outState.putFloat("position-zoom", mMap.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The segment and its length are taken from the current top of trace before the new point is
     * pushed; pushing first would measure a zero-length segment from the point to itself. Example:
     * a point 100 m from the last one adds 100 to distance and one line, while the first point
     * adds only a marker.
     */
    void addTracePoint(LatLng point) {
        if (!this.trace.isEmpty()) {
            this.lines.push(this.mMap.addPolyline(new PolylineOptions().color(COLOR_LINE).width(5.0f).add(this.trace.peek()).add(point)));
            this.distance = (float) (this.distance + SphericalUtil.computeDistanceBetween(point, this.trace.peek()));
        }
        // The marker and the point are pushed in the same call, which keeps points and trace the
        // same size for removeLast.
        this.points.push(drawMarker(point));
        this.trace.push(point);
        // refreshAreaLabel formats the area field, which comes from the editor, not from this
        // trace.
        refreshAreaLabel();
    }

    /**
     * GoogleMap.clear removes every marker, polyline and polygon on the map, including ones not
     * held in these stacks; the stacks are then emptied to match.
     */
    void clearAll() {
        this.mMap.clear();
        this.trace.clear();
        this.lines.clear();
        this.points.clear();
        this.distance = 0.0f;
        refreshAreaLabel();
    }

    /**
     * Reverses one addTracePoint. It pops the marker and the point, subtracts the length of the
     * segment from the new top to the removed point, and pops that segment's line. Removing the
     * only point subtracts nothing, since there was no segment, and an empty trace is left
     * unchanged.
     */
    private void removeLast() {
        if (!this.trace.isEmpty()) {
            this.points.pop().remove();
            LatLng removed = this.trace.pop();
            if (!this.trace.isEmpty()) {
                this.distance = (float) (this.distance - SphericalUtil.computeDistanceBetween(removed, this.trace.peek()));
            }
            if (!this.lines.isEmpty()) {
                ((Polyline) this.lines.pop()).remove();
            }
            refreshAreaLabel();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A BadParcelableException from the superclass is swallowed, and init still runs so the
        // screen is built.
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
        }
        init();
    }


    /**
     * Builds all views in one pass: unit chips, map type buttons, editor tools, toolbar search,
     * the bottom tab row, the location settings check and layout offsets. It must run before
     * onMapReady, which uses editor_container, adviewAdmob, adContainer and valueTv set here.
     */
    private void init() {
        setContentView((int) R.layout.activity_map_area);
        mPolygonList = new ArrayList<>();
        mPolylineList = new ArrayList<>();

        // "RATE_AREA_DISTANCE" stores the area unit code under "TYPE_AREA_UNIT" and the map type
        // under "TYPE_MAP3"; each unit change also writes the same code to Config storage as
        // "default_square_unit".
        sharedPreferences = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        chipkm2 = (Chip) findViewById(R.id.chip_km2);
        chipm2 = (Chip) findViewById(R.id.chip_m2);
        chipha = (Chip) findViewById(R.id.chip_ha);
        chipfit2 = (Chip) findViewById(R.id.chip_fit);
        chipyd2 = (Chip) findViewById(R.id.chip_yd2);
        // Area unit codes used by the chips and the units dialog: 0 square metres, 1 hectares, 2
        // square kilometres, 3 square feet, 4 square yards and 5 acres. Each chip checks itself,
        // unchecks the other four and commits its code to both stores. loadConfig then refreshes
        // sUnit before updateAreaLabel formats with it; reversing those two calls would label the
        // area in the old unit.
        chipkm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chipkm2.setChecked(true);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipha.setChecked(false);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_AREA_UNIT", 2);
                editor.commit();

                Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 2).commit();
                loadConfig();
                updateAreaLabel();
            }
        });
        chipm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chipkm2.setChecked(false);
                chipm2.setChecked(true);
                chipfit2.setChecked(false);
                chipha.setChecked(false);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_AREA_UNIT", 0);
                editor.commit();

                Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 0).commit();
                loadConfig();
                updateAreaLabel();
            }
        });

        chipfit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(true);
                chipha.setChecked(false);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_AREA_UNIT", 3);
                editor.commit();

                Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 3).commit();
                loadConfig();
                updateAreaLabel();
            }
        });

        chipha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipha.setChecked(true);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_AREA_UNIT", 1);
                editor.commit();

                Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 1).commit();
                loadConfig();
                updateAreaLabel();
            }
        });

        chipyd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipha.setChecked(false);
                chipyd2.setChecked(true);
                editor.putInt("TYPE_AREA_UNIT", 4);
                editor.commit();

                Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 4).commit();
                loadConfig();
                updateAreaLabel();
            }
        });

        // Restores the chip row from the stored code, using 0 when none is stored. Code 5, acres,
        // has no chip, so all five stay unchecked.
        int type_unit = sharedPreferences.getInt("TYPE_AREA_UNIT", 0);
        switch (type_unit) {
            case 0:
                chipkm2.setChecked(false);
                chipm2.setChecked(true);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                chipha.setChecked(false);
                break;
            case 1:
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                chipha.setChecked(true);
                break;
            case 2:
                chipkm2.setChecked(true);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                chipha.setChecked(false);
                break;
            case 3:
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(true);
                chipyd2.setChecked(false);
                chipha.setChecked(false);
                break;
            case 4:
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(true);
                chipha.setChecked(false);
                break;
            case 5:
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                chipha.setChecked(false);
                break;
        }
        adviewAdmob = (AdView) findViewById(R.id.adView);
        // The Facebook banner is built here but is added to adContainer only if the AdMob banner
        // fails to load in onMapReady.
        mAdViewFacebook = new com.facebook.ads.AdView(Map3.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer = findViewById(R.id.banner_container);
        frameLayout = (RelativeLayout) findViewById(R.id.frg_layout);
        // loadConfig must run before the first refreshAreaLabel below, which calls sUnit.getName.
        loadConfig();
        imgHybrid = (ImageView) findViewById(R.id.img_hydrid);
        imgTerrain = (ImageView) findViewById(R.id.img_terrain);
        imgNormal = (ImageView) findViewById(R.id.img_normal);
        imgSatellite = (ImageView) findViewById(R.id.img_satallite);

        // The stored type defaults to MAP_TYPE_HYBRID, which is tested as 4, the value the hybrid
        // button stores. Only the button highlight is set here; the map takes the type once it
        // exists.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", this.typeMap);
        if (typeMap == 4) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgHybrid.setColorFilter(ContextCompat.getColor(this, R.color.white));
            imgTerrain.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgSatellite.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (typeMap == GoogleMap.MAP_TYPE_NORMAL) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgHybrid.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgTerrain.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.white));
            imgSatellite.setColorFilter(ContextCompat.getColor(this, R.color.black));
        } else if (typeMap == GoogleMap.MAP_TYPE_SATELLITE) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgHybrid.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgTerrain.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgSatellite.setColorFilter(ContextCompat.getColor(this, R.color.white));
        } else if (typeMap == GoogleMap.MAP_TYPE_TERRAIN) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgHybrid.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgTerrain.setColorFilter(ContextCompat.getColor(this, R.color.white));
            imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.black));
            imgSatellite.setColorFilter(ContextCompat.getColor(this, R.color.black));
        }
        // Each map type button highlights itself, darkens the other three and applies the type if
        // the map exists. It also stores the type under "TYPE_MAP3", so a tap made before
        // onMapReady still takes effect through typeMap.
        imgHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));

                imgHybrid.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                imgTerrain.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgNormal.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgSatellite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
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
            public void onClick(View view) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgHybrid.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgTerrain.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgNormal.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                imgSatellite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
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
            public void onClick(View view) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgHybrid.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgTerrain.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgNormal.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgSatellite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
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
            public void onClick(View view) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgHybrid.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgTerrain.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
                imgNormal.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                imgSatellite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.black));
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                typeMap = GoogleMap.MAP_TYPE_TERRAIN;
                editor.putInt("TYPE_MAP3", typeMap);
                editor.commit();
            }
        });
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        llUndo = (LinearLayout) findViewById(R.id.ll_undo);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        llDetailTool = (LinearLayout) findViewById(R.id.ll_detail_tool);
        tvChoose = (TextView) findViewById(R.id.tv_choose);
        tvChoose.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));
        tvChoose.setVisibility(View.GONE);
        llDetailTool.setVisibility(View.GONE);
        // Undo clears isType, hides the coordinate readout and the tool bar, and ignores any
        // exception from the editor.
        llUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Select moves the editor to its next point and shows that point as "latitude,longitude",
        // for example "51.5,-0.12". If no point is selected, the readout keeps its old text.
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editView != null && mMap != null) {
                    try {
                        isType = false;
                        editView.selectNext();
                        tvChoose.setVisibility(View.VISIBLE);
                        llDetailTool.setVisibility(View.VISIBLE);
                        LatLng point = editView.getLatLongiSelected();
                        if (point != null) {
                            tvChoose.setText(point.latitude + "," + point.longitude);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        dbAdapter = new DBAdapter(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = toolbar.findViewById(R.id.img_back);
        // The toolbar back button follows the same ad rules as onBackPressed.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowAds) {
                    if (InstertialUtils.isLoad == 0) {
                        finish();
                    } else if (InstertialUtils.isLoad == 1) {
                        InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, Map3.this);

                    } else if (InstertialUtils.isLoad == 2) {
                        InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, Map3.this);

                    } else {
                        finish();
                    }

                } else {
                    finish();
                }
            }
        });
        etSearch = toolbar.findViewById(R.id.et_search);
        // Tapping the right drawable geocodes the trimmed query and hides the keyboard using the
        // window token of the focused view; a blank query does nothing.
        etSearch.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawableClickListener.DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        String st = etSearch.getText().toString().trim();
                        if (st != null && !st.equals("")) {
                            new Geocoder3Asyntask(Map3.this).execute(new String[]{st});
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The editor action does the same but passes the untrimmed text of the view to the
        // geocoder. It always returns true, so the action is consumed even for a blank query.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String st = etSearch.getText().toString().trim();
                if (st != null && !st.equals("")) {
                    new Geocoder3Asyntask(Map3.this).execute(new String[]{textView.getText().toString()});
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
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
        // Saves the last fused location fix as two strings, and does nothing without a fix. A
        // return above -1 from addItem counts as success and shows the coordinates in a toast.
        btnSavePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLastLocation != null) {
                    double lat = mLastLocation.getLatitude();
                    double lng = mLastLocation.getLongitude();
                    if (dbAdapter.addItem(String.valueOf(lat), String.valueOf(lng)) > -1) {
                        Toast.makeText(getApplicationContext(), "Add " + lat + "," + lng, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btnPointList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        imgSave = (ImageView) findViewById(R.id.img_save);
        imgSaveShare = (ImageView) findViewById(R.id.img_dt_share);
        imgLoad = (ImageView) findViewById(R.id.img_load);
        imgSave.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgSaveShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgLoad.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        // The five tab handlers share one pattern: the tapped tab gets the primary text colour, a
        // white icon tint and the selected oval, and the other four go black on the plain oval.
        // Area, Distance and Elevation also switch the measure type, and every tab except Share
        // hides the share panel, which Share shows.
        llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Area starts as the selected tab, which matches changeType(AREA) at the end of init.
        tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgArea.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_erea_selected));

        llDistance = (LinearLayout) findViewById(R.id.ll_distance);
        llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Opening the unit panel builds both lists from the editor's points at the time of the
        // tap; they do not update while the panel stays open.
        llUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llDetailMoreShare.setVisibility(View.GONE);
                final CheckBox metricUnit = (CheckBox) findViewById(R.id.metric);
                metricUnit.setChecked(metricUnits);
                // Each change flips metricUnits, stores the box state in the "settings" file under
                // "metric" and redraws the label.
                metricUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        metricUnits = !metricUnits;
                        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                        refreshAreaLabel();
                    }
                });
                // Area and perimeter of the editor's points, in square metres and metres.
                final double area = editView != null ? Calculator.area(editView.getPoints()) : 0.0d;
                final float distance = editView != null ? (float) Calculator.length(editView.getPoints(), true) : 0.0f;
                final TextView distanceUnit = (TextView) findViewById(R.id.distance_unit);
                final TextView areaText = (TextView) findViewById(R.id.area);
                ImageView imgCloseUnit = findViewById(R.id.img_close);
                imgCloseUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llMetricUnit.setVisibility(View.GONE);
                        llDistanceUnit.setVisibility(View.GONE);
                        metricUnit.setVisibility(View.GONE);
                    }
                });
                llMetricUnit.setVisibility(View.VISIBLE);
                llDistanceUnit.setVisibility(View.VISIBLE);
                metricUnit.setVisibility(View.VISIBLE);
                // Distance example for a 2500 m perimeter: 2.5 km, 8,202.1 ft, 2,734.03 yd, 1.55
                // mi and 1.35 nautical miles. These use 0.3048 m per foot, 0.9144 m per yard,
                // 1609.344 m per mile and 1852 m per nautical mile.
                String m = formatter.format(Math.max(0.0f, distance));
                String km = formatter.format(distance / 1000.0f);
                String ft = formatter.format(Math.max(0.0f, distance / 0.3048f));
                String yd = formatter.format(Math.max(0.0d, distance / 0.9144d));
                String mi = formatter.format(distance / 1609.344f);
                String nautical = formatter.format(distance / 1852.0f);
                distanceUnit.setText(m + " m\n" + km + " km\n\n" + ft + " ft\n" + yd + " yd\n" + mi + " mi\n" + nautical + " nautical miles");
                // Area example for 10,000 m²: 1 ha, 0.01 km², 107,639.1 ft², 2.47 ac and 0 mi²,
                // because 10000 / 2589988.110336 rounds to zero at two decimals.
                String m2 = formatter.format(Math.max(0.0d, area));
                String ha = formatter.format(area / 10000.0d);
                String km2 = formatter.format(area / 1000000.0d);
                String ft2 = formatter.format(Math.max(0.0d, area / 0.09290304d));
                String ac = formatter.format(area / 4046.8726099d);
                String mi2 = formatter.format(area / 2589988.110336d);
                areaText.setText("" + m2 + " m" + "²\n" + ha + " ha\n" + km2 + " km" + "²\n\n" + ft2 + " ft" + "²\n" + ac + " ac (U.S. Survey)\n" + mi2 + " mi" + "²");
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
            public void onClick(View view) {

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
            public void onClick(View view) {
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
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsTracker = new TrackerGPS(this);
        // The settings check runs only when TrackerGPS reports it cannot get a location.
        if (!gpsTracker.canGetLocation()) {
            // The request asks for high accuracy and uses setAlwaysShow to mark location as
            // required in the system dialog.
            mLocationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)).setAlwaysShow(true).build();
            mSettingsClient = LocationServices.getSettingsClient(this);
            /*
             * Check Location settings are adequate on the device
             * */
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {}
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Each failure is cast to ApiException. RESOLUTION_REQUIRED starts the system
                    // dialog, whose result comes back to onActivityResult with code 214;
                    // SETTINGS_CHANGE_UNAVAILABLE is only logged, and other codes are ignored.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(Map3.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.e("GPS", "Unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                    }
                }
            }).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {

                    Log.e("GPS", "checkLocationSettings -> onCanceled");
                }
            });
        }

        // The shared formatters are configured only here, so any formatting done earlier in init
        // uses the default fraction limits.
        formatter_no_dec.setMaximumFractionDigits(0);
        formatter.setMaximumFractionDigits(2);
        getSharedPreferences("settings", MODE_PRIVATE);

        // Each creation starts in metric units whatever the "settings" file holds; restoreTrace
        // may change the flag afterwards.
        metricUnits = true;

        // The map is requested asynchronously just below, so onMapReady runs later and mMap stays
        // null for the rest of init.
        final View overlay = findViewById(R.id.topCenterOverlay);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // valueTv is assigned before the first refreshAreaLabel, which skips the label while
        // valueTv is null; TypeToggleListener then cycles the measure type when the label is
        // tapped.
        valueTv = (TextView) findViewById(R.id.distance);
        refreshAreaLabel();
        valueTv.setOnClickListener(new TypeToggleListener(this));
        // Delete needs a selected point. A negative index shows the no_selected toast and leaves
        // the shape unchanged; otherwise that index is removed, and any error is only logged.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editView != null) {
                    isType = false;
                    tvChoose.setVisibility(View.GONE);
                    llDetailTool.setVisibility(View.GONE);
                    final int idx = editView.getSelectedIndex();
                    if (idx < 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        editView.deletePoint(idx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Starts in AREA mode; this relabels and, because the type is AREA, keeps any fill
        // overlay.
        changeType(MeasureType.AREA);

        // On API 19 and above, the top overlay is moved below the status bar plus 10 px.
        // navBarOnRight is true only in landscape, orientation value 2, when the real display is
        // wider than the app window, meaning the navigation bar takes width rather than height.
        if (Build.VERSION.SDK_INT >= 19) {
            statusbar = UtilsConstants.getStatusBarHeight(this);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
            params.setMargins(0, statusbar + 10, 0, 0);
            overlay.setLayoutParams(params);

            navBarHeight = UtilsConstants.getNavigationBarHeight(this);
            DisplayMetrics metrics = new DisplayMetrics();
            DisplayMetrics sizeMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            API17Wrapper.getRealMetrics(getWindowManager().getDefaultDisplay(), sizeMetrics);
            navBarOnRight = getResources().getConfiguration().orientation == 2 && sizeMetrics.widthPixels - metrics.widthPixels > 0;
        }

        // The map type is applied here only if the map already exists; otherwise onMapReady
        // applies typeMap.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", this.typeMap);

        if (mMap != null) {
            mMap.setMapType(typeMap);
        }
    }


    private boolean isType;
    private MenuItem typeMapItem;
    /**
     * Default map type, hybrid, used when "TYPE_MAP3" is unset; init, the map buttons and result
     * code 205 overwrite it.
     */
    private int typeMap = GoogleMap.MAP_TYPE_HYBRID;
    /**
     * Tracks whether the my-location layer is on; the current-location menu item toggles it.
     */
    private boolean isShowCurrent;
    private int selected = 0;
    CustomEditText etSearch;
    private TextView valueTv;
    private LinearLayout llDelete;
    private LinearLayout llUndo;
    private LinearLayout llSelect;
    private TextView tvChoose;

    private boolean isLoad = true, isLoad3 = true;
    private TextView tvShare;
    private boolean isShowAds;

    /**
     * The map-type icon follows typeMap. typeMapItem is kept so that onActivityResult code 205 can
     * change the icon later.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toggles the my-location layer only when the map exists and both location permissions
            // are granted; otherwise the item does nothing.
            case R.id.acction_current:
                if (mMap != null && hasLocationPermission()) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        if (!isShowCurrent) {
                            isShowCurrent = true;
                            mMap.setMyLocationEnabled(true);
                        } else {
                            isShowCurrent = false;
                            mMap.setMyLocationEnabled(false);
                        }
                    }
                }
                break;
            // Shows the area unit dialog with six radios, one more than the chip row: acres, code
            // 5.
            case R.id.action_units:
                AlertDialog.Builder builder = new AlertDialog.Builder(Map3.this);
                LayoutInflater inflater = LayoutInflater.from(Map3.this);
                View view = inflater.inflate(R.layout.dialog_settings_area_units, null);
                builder.setView(view);
                RadioButton rad_km2 = view.findViewById(R.id.rad_km2);
                RadioButton rad_m2 = view.findViewById(R.id.rad_m2);
                final RadioButton rad_ft2 = view.findViewById(R.id.rad_ft2);
                final RadioButton rad_yd2 = view.findViewById(R.id.rad_yd2);
                RadioButton rad_ha = view.findViewById(R.id.rad_ha);
                RadioButton rad_ac = view.findViewById(R.id.rad_ac);
                ImageView imgClose = view.findViewById(R.id.img_close);
                // The dialog is created before the radio listeners so that each listener can
                // dismiss it.
                AlertDialog alertDialog = builder.create();
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // Checks the radio of the saved code before showing the dialog.
                int type_unit = sharedPreferences.getInt("TYPE_AREA_UNIT", 0);
                switch (type_unit) {
                    case 0:
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(true);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(false);
                        rad_ha.setChecked(false);
                        rad_ac.setChecked(false);
                        break;
                    case 1:
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(false);
                        rad_ha.setChecked(true);
                        rad_ac.setChecked(false);
                        break;
                    case 2:
                        rad_km2.setChecked(true);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(false);
                        rad_ha.setChecked(false);
                        rad_ac.setChecked(false);
                        break;
                    case 3:
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(true);
                        rad_yd2.setChecked(false);
                        rad_ha.setChecked(false);
                        rad_ac.setChecked(false);
                        break;
                    case 4:
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(true);
                        rad_ha.setChecked(false);
                        rad_ac.setChecked(false);
                        break;
                    case 5:
                        rad_km2.setChecked(false);
                        rad_m2.setChecked(false);
                        rad_ft2.setChecked(false);
                        rad_yd2.setChecked(false);
                        rad_ha.setChecked(false);
                        rad_ac.setChecked(true);
                        break;
                }
                // Each radio writes the same code to both stores, dismisses the dialog and
                // refreshes the label.
                rad_km2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_km2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 2);
                        editor.commit();

                        Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 2).commit();
                        loadConfig();
                        updateAreaLabel();
                    }
                });
                rad_m2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_m2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 0);
                        editor.commit();

                        Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 0).commit();
                        loadConfig();
                        updateAreaLabel();
                    }
                });
                rad_ft2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_ft2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 3);
                        editor.commit();

                        Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 3).commit();
                        loadConfig();
                        updateAreaLabel();
                    }
                });
                rad_yd2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_yd2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 4);
                        editor.commit();

                        Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 4).commit();
                        loadConfig();
                        updateAreaLabel();
                    }
                });

                rad_ha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_ha.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 1);
                        editor.commit();

                        Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 1).commit();
                        loadConfig();
                        updateAreaLabel();
                    }
                });
                rad_ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rad_ac.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 5);
                        editor.commit();

                        Config.getConfigStorage(Map3.this).edit().putInt("default_square_unit", 5).commit();
                        loadConfig();
                        updateAreaLabel();
                    }
                });
                alertDialog.show();
                break;
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * Tapping any marker, including a trace marker, appends its exact position to the trace.
     * Returning true suppresses the default info window and camera move.
     */
    class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
        MarkerClickListener() {
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            addTracePoint(marker.getPosition());
            return true;
        }
    }

    /**
     * Takes over the my-location button; returning true stops the default recentring.
     */
    class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {
        MyLocationButtonListener() {
        }

        @Override
        public boolean onMyLocationButtonClick() {
            getCurrentLocation(new CurrentLocationCallback());
            return true;
        }

        class CurrentLocationCallback implements CallbackLocation {
            CurrentLocationCallback() {
            }

            @Override
            public void gotLocation(Location location) {
                // The location passed in is mLastLocation at the time of the tap, so before the
                // first fused fix nothing happens. If the camera is already within 0.5 m of the
                // user, a trace point is placed there; otherwise the camera moves to the user at
                // zoom 16.
                if (location != null) {
                    LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    if (SphericalUtil.computeDistanceBetween(myLocation, mMap.getCameraPosition().target) < 0.5d) {
                        Toast.makeText(Map3.this, R.string.marker_on_current_location, Toast.LENGTH_SHORT).show();
                        addTracePoint(myLocation);
                        return;
                    }
                    moveCamera(myLocation);
                }
            }
        }
    }

    /**
     * The marker descriptor must exist before restoreTrace draws markers. The "mapView" type from
     * the "settings" file is applied first and later overwritten by typeMap, unless a VIEW intent
     * returns early.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        marker = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        if (pendingState != null) {
            restoreTrace(pendingState);
            pendingState = null;
        }
        changeView(getSharedPreferences("settings", MODE_PRIVATE).getInt("mapView", 1));
        this.mMap.setOnMarkerClickListener(new MarkerClickListener());
        this.mMap.setOnMyLocationButtonClickListener(new MyLocationButtonListener());
        if (Build.VERSION.SDK_INT >= 19) {
            if (navBarOnRight) {
                // With the navigation bar on the right, the map is padded left by drawerSize and
                // right by navBarHeight; otherwise the bar height is added at the bottom. The top
                // always clears the status bar.
                this.mMap.setPadding(drawerSize, statusbar, navBarHeight, 0);
            } else {
                this.mMap.setPadding(0, statusbar, 0, navBarHeight);
            }
        }

        // A VIEW intent hands its data to Utils3Constants.handleViewIntent and returns before the
        // map type, UI controls, location lookup, ads, isShowAds and the editor are set up.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Utils3Constants.handleViewIntent(getIntent().getData(), this);
            return;
        }
        mMap.setMapType(typeMap);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // The camera jumps to the user only while it is still at world zoom, 2 or less, so a
        // restored camera position is kept.
        getCurrentLocation(new CallbackLocation() {
            @Override
            public void gotLocation(Location location) {
                if (location != null && mMap.getCameraPosition().zoom <= 2.0f) {
                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });
        // AdMob loads first. If it fails, it is hidden and the Facebook banner goes into
        // adContainer; if that also fails, both adContainer and frameLayout are hidden. Either
        // successful load shows frameLayout.
        AdRequest adRequest = new AdRequest.Builder().build();

        adviewAdmob.loadAd(adRequest);
        adviewAdmob.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                adviewAdmob.setVisibility(View.GONE);
                adContainer.addView(mAdViewFacebook);
                com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                        adContainer.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        adContainer.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                com.facebook.ads.AdView adView = mAdViewFacebook;
                adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
            }

            @Override
            public void onAdLoaded() {
                adviewAdmob.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
            }
        });
        // startEdit runs last, attaching the editor to the map that is now ready.
        isShowAds = true;
        startEdit();
    }

    /**
     * Lets onLocationChanged recentre the camera only once per activity.
     */
    private boolean isFlag = true;

    /**
     * Each fix replaces mLastLocation, which getCurrentLocation passes to its callbacks. Only the
     * first fix that finds the camera at zoom 2 or less moves it, to zoom 16; later fixes never
     * move it, even if the user zooms out again.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        this.mLastLocation = location;
        if (mLastLocation != null) {
            if (mMap.getCameraPosition().zoom <= 2.0f) {
                if (isFlag) {
                    isFlag = false;
                    LatLng mLatLongi = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    moveCamera(mLatLongi);
                }
            }
        }
    }


    /**
     * Detaches the previous editor from the map with edit(null) before removing its view, then
     * adds a fresh EditPolygon that fills editor_container and binds it to mMap, which must
     * already be set. Its listener recomputes area and perimeter from all points on each change,
     * so area always follows the editor's current shape.
     */
    public void startEdit() {
        removeAllPoly();

        if (editView != null)
            editView.edit(null);
        editor_container.removeAllViews();
        editView = new EditPolygon(this);
        editor_container.addView((EditPolygon) editView);
        editView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        editView.edit(mMap);
        this.editView.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                if (editView != null) {
                    final List<GPoint> points = editView.getPoints();
                    area = Calculator.area(points);
                    perimeter = Calculator.length(points, true);

                    updateAreaLabel();
                    // The text of txt_pname is set from the selected point only for indexes above
                    // 0, and the view is set GONE in both branches.
                    int idx = editView.getSelectedIndex();
                    if (idx > 0) {
                        GPoint p = (GPoint) editView.getPoints().get(idx);
                        txt_pname.setVisibility(View.GONE);
                        txt_pname.setText(p.getInfo());
                    } else
                        txt_pname.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelectedChange(int position) {

            }
        });


    }

    /**
     * Square metres of the editor's shape; this is the value both area labels format.
     */
    private double area;

    /**
     * Removes each tracked polyline and polygon from the map, then empties the lists so the same
     * shapes are not removed twice.
     */
    private void removeAllPoly() {
        for (Polyline polyline : mPolylineList) {
            polyline.remove();
        }
        mPolylineList.clear();
        for (Polygon polygon : mPolygonList) {
            polygon.remove();
        }
        mPolygonList.clear();
    }

    /**
     * Converts square metres into sUnit and prints the _area string, the formatted value and the
     * unit name. It assumes valueTv and sUnit are set; refreshAreaLabel is the variant that checks
     * valueTv.
     */
    public void updateAreaLabel() {
        final double a = Calculator.convertUnit(area, sUnit);
        valueTv.setText(getString(R.string._area)+": "
                + formatValue(a, sUnit)
                + sUnit.getName());
    }

    /**
     * Reads the linear and square units from Config; callers commit a new unit code before calling
     * it.
     */
    public void loadConfig() {
        Config cfg = Config.getInstance(this);
        pUnit = cfg.getDefaultUnit("default_linear_unit");
        sUnit = cfg.getDefaultUnit("default_square_unit");

    }

    /**
     * Always formats with Locale.US, so a point separates decimals whatever the device locale.
     * Units whose getN is 1 or less get whole numbers and the others get exactly two decimals, so
     * 1234.567 becomes "1,235" or "1,234.57".
     */
    private String formatValue(double a, Unit sUnit) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

        if (sUnit.getN() <= 1)
            df.setMaximumFractionDigits(0);
        else {
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
        }
        return df.format(a);
    }

    /**
     * The callback kept while permissions are requested; onRequestPermissionsResult retries with
     * it once permission is granted.
     */
    private CallbackLocation lastCallbackLocation;

    /**
     * With both permissions, the GoogleApiClient is built once, the callback gets the last known
     * fix (null before the first one) and updates then arrive through onLocationChanged. Without
     * them on API 23 or later, the callback is kept and both
     * permissions are requested with code 0, which onRequestPermissionsResult answers. Below API
     * 23 nothing happens.
     */
    private void getCurrentLocation(CallbackLocation callback) {
        if (hasLocationPermission()) {
            if (callback != null && mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            if (callback != null) {
                callback.gotLocation(mLastLocation);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            lastCallbackLocation = callback;
            requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 0);
        }
    }

    /**
     * Jumps to the point without animation at zoom 16.
     */
    public void moveCamera(LatLng point) {
        moveCamera(point, 16.0f);
    }

    private void moveCamera(LatLng point, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
    }

    /**
     * The label is refreshed before the overlay is removed; leaving AREA takes the fill polygon
     * off the map.
     */
    private void changeType(MeasureType mt) {
        this.type = mt;
        refreshAreaLabel();
        if (this.type != MeasureType.AREA && this.areaOverlay != null) {
            this.areaOverlay.remove();
        }
    }

    /**
     * Applies a map type if the map exists and always stores it as "mapView" in the "settings"
     * file, which onMapReady reads with a default of 1.
     */
    private void changeView(int t) {
        if (this.mMap != null) {
            this.mMap.setMapType(t);
        }
        getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("mapView", t).commit();
    }

    /**
     * Flat markers anchored at their centre, so the icon sits on the point and turns with the map.
     * It needs both marker and mMap from onMapReady.
     */
    private Marker drawMarker(LatLng point) {
        return this.mMap.addMarker(new MarkerOptions().position(point).flat(true).anchor(0.5f, 0.5f).icon(marker));
    }

    /**
     * Shows the same text as updateAreaLabel but is skipped while valueTv is null, so
     * addTracePoint and changeType can call it during init and restore.
     */
    void refreshAreaLabel() {
        if (this.valueTv != null) {
            valueTv.setText(getString(R.string._area)+": "
                    + formatValue(Calculator.convertUnit(area, sUnit), sUnit)
                    + sUnit.getName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the request from getCurrentLocation. Unless both permissions are now granted,
        // as getCurrentLocation requires, the camera goes back to the "lat#lon#zoom"
        // position stored in onDestroy; missing, unparsable or wrong-length values are ignored. On
        // grant, the stored callback is retried.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (!hasLocationPermission()) {
            String latLong = getSharedPreferences("settings", MODE_PRIVATE).getString("lastLocation", null);
            if (latLong != null && latLong.contains("#")) {
                String[] splittedData = latLong.split("#");
                try {
                    if (splittedData.length == 3) {
                        moveCamera(new LatLng(Double.parseDouble(splittedData[0]), Double.parseDouble(splittedData[1])), Float.parseFloat(splittedData[2]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            getCurrentLocation(this.lastCallbackLocation);
        }
    }

    /**
     * Fused updates are removed only while the client is connected, since removing them needs a
     * connected client, and the client is then disconnected. The camera is saved as
     * "lat#lon#zoom", for example "51.5#-0.12#16.0", which onRequestPermissionsResult reads back
     * when permission is refused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        if (this.mMap != null) {
            CameraPosition position = this.mMap.getCameraPosition();
            if (position != null) {
                getSharedPreferences("settings", MODE_PRIVATE).edit().putString("lastLocation", position.target.latitude + "#" + position.target.longitude + "#" + position.zoom).commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Point> listPoint;
        int i;
        int _t;
        switch (requestCode) {
            // A non-empty "POINT" list replaces the trace: the map and stacks are cleared, then
            // each point is replayed through addTracePoint so lines and distance are rebuilt. An
            // empty list leaves the current trace unchanged.
            case 201:
                if (resultCode == RESULT_OK && data != null) {
                    listPoint = (ArrayList<Point>) data.getSerializableExtra("POINT");
                    int size = listPoint.size();
                    if (size > 0) {
                        if (mMap != null) {
                            clearAll();
                        }
                        for (i = 0; i < size; i++) {
                            addTracePoint(new LatLng(Double.valueOf(listPoint.get(i).getLatitude()), Double.valueOf(listPoint.get(i).getLongitude())));
                        }
                    }
                }
                break;

            case 205:
                if (resultCode == RESULT_OK && data != null) {
                    // typeMap takes the "DATA" extra, or 0 when it is absent. The icon and the map
                    // change only when the map exists, and typeMap is not written to "TYPE_MAP3"
                    // here.
                    _t = data.getIntExtra("DATA", 0);
                    typeMap = _t;
                    if (mMap != null) {
                        if (_t == GoogleMap.MAP_TYPE_HYBRID) {
                            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
                        } else if (_t == GoogleMap.MAP_TYPE_SATELLITE) {
                            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
                        } else if (_t == GoogleMap.MAP_TYPE_NORMAL) {
                            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
                        } else if (_t == GoogleMap.MAP_TYPE_TERRAIN) {
                            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
                        }
                        mMap.setMapType(typeMap);
                    }
                }
                break;

            // Runs for any result, accepted or refused, and recentres only when the camera is
            // still at world zoom.
            case 214:
                getCurrentLocation(new CallbackLocation() {
                    @Override
                    public void gotLocation(Location location) {
                        if (location != null && mMap.getCameraPosition().zoom <= 2.0f) {
                            moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    }
                });
                break;

        }
    }

    /**
     * Requires both coarse and fine location; either one alone counts as no permission.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Builds the client with this activity for its callbacks and starts connecting; onConnected
     * follows asynchronously and requests updates.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * Asks for fused updates every 2000 ms, and no faster, at balanced power. Without fine
     * location no updates are requested, and mLastLocation keeps its previous value.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

}
