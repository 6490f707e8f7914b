/*
 * Measures lengths on a map and keeps the screen's state: unit and map-type choices in shared
 * preferences, the camera and marker trace across recreation, and a location client that supplies
 * the newest reading. init builds every view and listener and asks for the map. onMapReady then
 * restores any pending trace, applies the stored map type, starts the polyline editor and loads
 * the banner ads, so no editor or marker work can begin before the map callback. Unit choices flow
 * from a chip, a dialog radio button or the unit panel into two preference stores, then through
 * loadConfig into pUnit and on to updateDistLabel. Location readings reach mLastLocation through
 * onLocationChanged, and getCurrentLocation hands that cached reading to callbacks after checking
 * permissions; onDestroy saves the camera for the permission-denied fallback in
 * onRequestPermissionsResult.
 */
package com.privimex.landareacalculator;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.privimex.landareacalculator.customwigets.EditPolyline;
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
import com.google.android.gms.common.api.CommonStatusCodes;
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
 * Screen that measures distances on a Google map. Points come from two places: the EditPolyline
 * overlay started in startEdit, whose total goes to lengthMeters, to the label and to the unit
 * panel, and the marker trace built by addPoint, whose total goes to distance. The map arrives
 * later through getMapAsync, so code that runs from init must allow mMap to be null.
 */
public class Map4DistanceMapActivity extends AppCompatActivity implements OnMapReadyCallback
        , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code passed to requestPermissions in getCurrentLocation and matched in
     * onRequestPermissionsResult; results for any other code go to the superclass.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 0;
    /**
     * Half-transparent black (alpha 128 of 255), used for every segment that addPoint draws
     * between consecutive trace points.
     */
    private static final int COLOR_LINE = Color.argb(128, 0, 0, 0);
    private static final int COLOR_POINT = Color.argb(128, 255, 0, 0);
    /**
     * Segment width passed to PolylineOptions.width for the trace segments.
     */
    private static final float LINE_WIDTH = 5f;
    /**
     * Gate for the ELEVATION step in MeasureTypeClickListener; while it is false, tapping the
     * label in AREA mode returns to DISTANCE.
     */
    private static boolean PRO_VERSION = false;
    /**
     * Static, so it is shared by every instance of the screen; init limits it to zero fraction
     * digits.
     */
    private static final NumberFormat formatter_no_dec = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Static and shared; init limits it to two fraction digits, and the unit panel formats every
     * conversion through it using the default locale's separators.
     */
    static final NumberFormat decimalFormatter = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Read in init from the "metric" entry of "settings", toggled by the unit-panel checkbox, and
     * written to and read back from the saved-instance bundle.
     */
    static boolean metricUnits;
    /**
     * Icon for every trace marker. It is loaded in onMapReady, so drawMarker must not run before
     * the map callback.
     */
    private static BitmapDescriptor marker;
    /**
     * Built in onConnected with a 2000 ms interval; updates are requested only when fine location
     * is granted.
     */
    protected LocationRequest mLocationRequest;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Segments between consecutive trace points. A trace of n points holds n - 1 segments (none
     * when empty), so removeLast pops one segment for each point after the first.
     */
    private final Stack<Polyline> lines = new Stack<>();
    /**
     * One marker per trace point, pushed and popped in step with trace so the top marker always
     * belongs to the top position.
     */
    private final Stack<Marker> points = new Stack<>();
    /**
     * Trace positions in the order they were added; peek gives the last point, where the next
     * segment starts. Saved under "trace" in onSaveInstanceState.
     */
    private final Stack<LatLng> trace = new Stack<>();
    /**
     * Current measure mode; set by changeType and read by MeasureTypeClickListener to choose the
     * next mode.
     */
    private MeasureType type;
    /**
     * Null until onMapReady; code reachable from init checks it before use.
     */
    private GoogleMap mMap;
    private Polygon areaOverlay;
    private TextView valueTv;
    /**
     * Bottom map padding, or right padding when navBarOnRight is set, applied in onMapReady.
     */
    private int navBarHeight;
    private boolean navBarOnRight;
    private int drawerSize;
    private int statusbar;
    private LinearLayout adContainer;
    private AdView adviewAdmob;
    private com.facebook.ads.AdView mAdViewFacebook;

    /**
     * Map type as a GoogleMap constant: 1 normal, 2 satellite, 3 terrain, 4 hybrid. 4 is the
     * fallback when the "TYPE_MAP3" preference is absent.
     */
    private int typeMap = 4;
    private MenuItem typeMapItem;
    /**
     * Running total in metres of the spherical lengths of the trace segments; addPoint adds to it,
     * removeLast subtracts from it and clearAll resets it to zero.
     */
    private float distance;
    private Toolbar toolbar;
    private ImageView imgBack;
    CustomEditText etSearch;
    private GoogleApiClient mGoogleApiClient;
    private TextView tvChoose;
    private LinearLayout llDelete, llUndo, llSelect, llDetailTool;
    /**
     * Area unit used by updateAreaLabel; pUnit is the length unit used by updateDistLabel.
     * loadConfig reloads both from Config.
     */
    private Unit defaultUnit;
    private Unit pUnit;
    /**
     * Request code for the location-settings resolution dialog; onActivityResult reads the
     * location again when the dialog returns.
     */
    private final int REQUEST_CHECK_SETTINGS = 214;
    /**
     * Newest reading from onLocationChanged, null until the first one arrives; getCurrentLocation
     * hands it to every callback, and the save-point button stores it.
     */
    private Location mLastLocation;
    LocationManager locationManager;
    /**
     * Tracks whether the my-location layer is on, so the current-location menu item can toggle it.
     */
    private boolean isShowCurrent;
    private boolean isType;
    private DBAdapter dbAdapter;
    /**
     * Set to true only on the normal onMapReady path; while it is false, both back paths finish
     * without an interstitial.
     */
    private boolean isShowAds;
    private TextView tvErea, tvDistance, tvUnit, tvElevation, tvShare;
    private ImageView imgArea, imgDistance, imgUnit, imgElevation, imgShare;
    private RelativeLayout frameLayout;
    private LinearLayout llArea, llDistanceUnit, llMetricUnit, llDetailSave, llDetailLoadArea, llDetailShare, llDetailMoreShare, llDistance, llUnit, llElevation, llShare;
    private ImageView btnSavePoint, btnPointList;
    private Chip chipkm2, chipm2, chipfit2, chipyd2;
    private ImageView imgHybrid, imgTerrain, imgNormal, imgSatellite;
    /**
     * The "RATE_AREA_DISTANCE" store, which holds "TYPE_DISTANCE_UNIT" and "TYPE_MAP3"; editor
     * writes to it with synchronous commits.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private CountDownTimer waitTimer2, waitTimer3;
    private ImageView imgSave, imgSaveShare, imgLoad;
    private int selected = 0;
    private boolean isLoad = true;
    private boolean isLoad3 = true;
    private FrameLayout editor_container;
    private TextView txt_pname;
    /**
     * Current point editor inside editor_container. startEdit replaces it, and the undo, select,
     * delete and unit-panel handlers read it, each checking for null first.
     */
    public EditableView editView = null;
    private TextView txt_area;
    private List<Polygon> mPolygonList = new ArrayList<>();
    private List<Polyline> mPolylineList = new ArrayList<>();
    /**
     * Editor totals in metres and square metres; lengthMeters is recomputed on every editor change
     * and drives the distance label.
     */
    private double lengthMeters, areaSquareMeters;
    private Pair<Float, Float> altitude;
    /**
     * One-shot flag, so only the first reading that arrives while the map is zoomed out moves the
     * camera.
     */
    private boolean isFlag = true;

    /**
     * Runs once the client built by buildGoogleApiClient connects. It starts fused updates every
     * 2000 ms at balanced power, delivered to onLocationChanged. Without fine location permission
     * the client stays connected but gets no readings, so mLastLocation stays null.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                    this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Builds a client for the location API with this activity as both connection callback and
     * failure listener, then starts connecting. Connection is asynchronous, so readings come only
     * after onConnected. getCurrentLocation calls this only while mGoogleApiClient is still null.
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
     * Stores each reading. The first time one arrives while the camera zoom is 2 or less, it
     * centres the map there at zoom 16. Example: at zoom 2.0 with isFlag true, the camera moves
     * and isFlag becomes false, so a second reading at the same zoom leaves the camera alone.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (mLastLocation != null) {
            if (mMap.getCameraPosition().zoom <= 2f && isFlag) {
                isFlag = false;
                moveCamera(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
            }
        }
    }
    /**
     * Replaces any editor with a fresh EditPolyline that fills editor_container and edits on mMap,
     * so it must run after onMapReady. The old editor is detached with edit(null) before its view
     * is removed. Each change the new editor reports recomputes lengthMeters from all its points
     * and rewrites the label, so the label follows the editor rather than the marker trace.
     */
    public void startEdit() {
        removeAllPoly();
        if (editView != null) {
            editView.edit(null);
        }
        editor_container.removeAllViews();
        EditPolyline poly = new EditPolyline(this);
        editor_container.addView(poly);
        editView = poly;
        editView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        editView.edit(mMap);
        editView.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                if (editView != null) {
                    List<GPoint> allPoints = editView.getPoints();
                    // Length in metres of the editor's points, with false as the second argument;
                    // it is converted to pUnit only when the label text is built.
                    lengthMeters = Calculator.length(allPoints, false);
                    updateDistLabel();

                    // A selected index above 0 copies that GPoint's info into txt_pname; an index
                    // of 0 or below only hides the view.
                    int selectedIndex = editView.getSelectedIndex();
                    if (selectedIndex > 0) {
                        GPoint selectedPoint = (GPoint) editView.getPoints().get(selectedIndex);
                        txt_pname.setVisibility(View.GONE);
                        txt_pname.setText(selectedPoint.getInfo());
                    } else {
                        txt_pname.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSelectedChange(int i) {

            }
        });
        // The area line is hidden and reset to the "--" placeholder.
        txt_area.setVisibility(View.GONE);
        txt_area.setText(getString(R.string._distance) + ": --");
    }
    /**
     * Removes every polyline and polygon held in the two lists from the map, then empties the
     * lists so a later call does not remove them again.
     */
    private void removeAllPoly() {
        for (Polyline pl : mPolylineList) {
            pl.remove();
        }
        mPolylineList.clear();
        for (Polygon pl : mPolygonList) {
            pl.remove();
        }
        mPolygonList.clear();
    }
    /**
     * Builds "<area label>: <value><unit name>" from areaSquareMeters converted to defaultUnit.
     * nts decides the decimals, and no space goes between the number and the unit name.
     */
    public void updateAreaLabel() {
        String area = getString(R.string._area) + ": " + nts(Calculator.convertUnit(areaSquareMeters, defaultUnit), defaultUnit) + defaultUnit.getName();
        valueTv.setText(area);
    }
    public void updatePeriLabel() {
    }
    /**
     * Same pattern for lengthMeters in pUnit. Example: if convertUnit returns 1234.5678 and
     * pUnit's getN() is above 1, the text ends in "1,234.568" followed directly by the unit name.
     * pUnit must already be loaded, which is why loadConfig runs in init before the first label
     * refresh.
     */
    public void updateDistLabel() {
        String distance = getString(R.string._distance) + ": " + nts(Calculator.convertUnit(lengthMeters, pUnit), pUnit) + pUnit.getName();
        valueTv.setText(distance);
    }
    /**
     * Reads both default units from the Config singleton. It is called again after every unit
     * choice so pUnit follows the value just committed.
     */
    public void loadConfig() {
        Config config = Config.getInstance(this);
        pUnit = config.getDefaultUnit("default_linear_unit");
        defaultUnit = config.getDefaultUnit("default_square_unit");
    }
    /**
     * Formats with US separators whatever the device locale. A getN() of 1 or less gives a whole
     * number, so 1234.5678 becomes "1,235"; anything larger gives exactly three decimals, so
     * 1234.5 becomes "1,234.500". Rounding is DecimalFormat's default half-even.
     */
    private String nts(double d, Unit unit) {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (unit.getN() <= 1) {
            decimalFormat.setMaximumFractionDigits(0);
        } else {
            decimalFormat.setMaximumFractionDigits(3);
            decimalFormat.setMinimumFractionDigits(3);
        }
        return decimalFormat.format(d);
    }

    public GoogleMap getMap() {
        return this.mMap;
    }

    /**
     * Rebuilding the trace needs markers and segments, and those need mMap. When the map is not
     * ready yet, the bundle is kept in pendingState and onMapReady restores it instead.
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
     * Restores the unit flag, replays every saved point through addPoint so markers, segments and
     * distance are rebuilt, then moves the camera. A missing "trace" entry throws inside the loop
     * and is swallowed, leaving the camera as it was. If the camera keys were never saved,
     * getDouble and getFloat return 0, so the camera goes to 0,0 at zoom 0.
     */
    private void restoreTrace(Bundle savedInstanceState) {
        try {
            metricUnits = savedInstanceState.getBoolean("metric");
            for (LatLng p : (List<LatLng>) savedInstanceState.getSerializable("trace")) {
                addPoint(p);
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")),
                    savedInstanceState.getFloat("position-zoom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always stores the trace stack and the unit flag, but stores the camera target and zoom only
     * when the map exists; restoreTrace reads the same keys.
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
     * Appends a point to the marker trace. From the second point on, a segment is drawn from the
     * previous top of trace to the new point, and their spherical distance in metres is added to
     * distance; the first point gets only a marker. The push comes after the segment so that peek
     * still returns the previous point while drawing. Needs mMap. Example: two points 1 km apart
     * leave distance at 1000.
     */
    void addPoint(LatLng to) {
        if (!trace.isEmpty()) {
            lines.push(mMap.addPolyline(new PolylineOptions()
                    .color(COLOR_LINE)
                    .width(LINE_WIDTH)
                    .add(trace.peek())
                    .add(to)));
            distance += SphericalUtil.computeDistanceBetween(to, trace.peek());
        }

        points.push(drawMarker(to));
        trace.push(to);
        updateValueLabel();
    }

    /**
     * One call removes every marker, polyline and polygon from the map. The three stacks are then
     * emptied and distance zeroed so they match the empty map.
     */
    void clearAll() {
        mMap.clear();
        trace.clear();
        lines.clear();
        points.clear();
        distance = 0;
        updateValueLabel();
    }

    /**
     * Undoes the last addPoint: pops its marker and position, subtracts the distance from it to
     * the new top point, and pops one segment. With a single point only the marker goes, because
     * no segment or distance was added for it. On an empty trace nothing happens.
     */
    private void removeLast() {
        if (!trace.isEmpty()) {
            points.pop().remove();
            LatLng last = trace.pop();
            if (!trace.isEmpty()) {
                distance -= SphericalUtil.computeDistanceBetween(last, trace.peek());
            }
            if (!lines.isEmpty()) {
                lines.pop().remove();
            }
            updateValueLabel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
            // a saved state that cannot be unparcelled is ignored
        }

        // init builds all views and listeners and requests the map; restored state is applied
        // later through onRestoreInstanceState.
        init();


    }


    /**
     * Inflates the layout and wires every control, and the order of steps matters. editor is
     * created before any listener that writes preferences. loadConfig runs before the first
     * updateValueLabel. valueTv is assigned before changeType, because the label refresh is
     * skipped while valueTv is null. The map is requested here but used only from onMapReady.
     */
    private void init() {
        setContentView(R.layout.activity_map_map4distance);
        editor = (sharedPreferences = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE)).edit();

        adviewAdmob = findViewById(R.id.adView);
        // Created here, but added to adContainer only when the adviewAdmob banner fails to load in
        // onMapReady.
        mAdViewFacebook = new com.facebook.ads.AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer = findViewById(R.id.banner_container);
        frameLayout = findViewById(R.id.frg_layout);
        chipkm2 = findViewById(R.id.chip_km2);
        chipm2 = findViewById(R.id.chip_m2);
        chipfit2 = findViewById(R.id.chip_fit);
        chipyd2 = findViewById(R.id.chip_yd2);
        // Restores the chip selection from "TYPE_DISTANCE_UNIT": 0 checks chipm2, 1 chipkm2, 2
        // chipfit2 and 3 chipyd2. Any other value leaves the chips as the layout set them.
        int s = sharedPreferences.getInt("TYPE_DISTANCE_UNIT", 0);
        switch (s) {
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
        // Each chip click checks only itself and stores its index twice: as "TYPE_DISTANCE_UNIT"
        // here and as "default_linear_unit" in the Config store. It then reloads pUnit and
        // refreshes the label. commit writes synchronously, so loadConfig runs after the new value
        // is stored. The indices match the switch above and the dialog in onOptionsItemSelected.
        chipkm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(true);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipyd2.setChecked(false);
                editor.putInt("TYPE_DISTANCE_UNIT", 1);
                editor.commit();
                Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 1).commit();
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
                Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 0).commit();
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
                Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 2).commit();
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
                Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 3).commit();
                loadConfig();
                updateDistLabel();
            }
        });
        // First load of pUnit and defaultUnit; it must come before updateValueLabel further down,
        // which formats with pUnit.
        loadConfig();
        imgHybrid = findViewById(R.id.img_hydrid);
        imgTerrain = findViewById(R.id.img_terrain);
        imgNormal = findViewById(R.id.img_normal);
        imgSatellite = findViewById(R.id.img_satallite);

        // Reads the stored map type, falling back to 4, and highlights the matching button: 4
        // hybrid, 1 normal, 2 satellite, 3 terrain. Any other value leaves every button with its
        // layout background.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", typeMap);
        if (typeMap == 4) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (typeMap == 1) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        } else if (typeMap == 2) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
        } else if (typeMap == 3) {
            imgHybrid.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgTerrain.setBackground(ContextCompat.getDrawable(this, R.drawable.rec_btn_selected));
            imgNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
            imgSatellite.setBackground(ContextCompat.getDrawable(this, R.drawable.reg_normal_btn));
        }
        // Each map-type button highlights itself, applies its type if the map exists, and stores
        // the constant under "TYPE_MAP3" so init and onMapReady start with it next time. When the
        // map is not ready yet, onMapReady applies the stored typeMap later.
        imgHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgHybrid.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_btn_selected));
                imgTerrain.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgNormal.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                imgSatellite.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.reg_normal_btn));
                if (mMap != null)
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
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
                if (mMap != null)
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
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
                if (mMap != null)
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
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
                if (mMap != null)
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                typeMap = GoogleMap.MAP_TYPE_TERRAIN;
                editor.putInt("TYPE_MAP3", typeMap);
                editor.commit();
            }
        });


        llDelete = findViewById(R.id.ll_delete);
        llUndo = findViewById(R.id.ll_undo);
        llSelect = findViewById(R.id.ll_select);
        llDetailTool = findViewById(R.id.ll_detail_tool);
        tvChoose = findViewById(R.id.tv_choose);
        tvChoose.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));
        tvChoose.setVisibility(View.GONE);
        llDetailTool.setVisibility(View.GONE);

        // Undo on the editor; exceptions from the editor are ignored, and the selection label and
        // detail tools are hidden in either case.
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
        // Moves the editor's selection to the next point, shows the detail tools, and writes the
        // point's coordinates as "latitude,longitude" into tvChoose. A null coordinate leaves the
        // previous text, and an exception ends the handler at the step where it happened.
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView != null && mMap != null) {
                    try {
                        isType = false;
                        editView.selectNext();
                        tvChoose.setVisibility(View.VISIBLE);
                        llDetailTool.setVisibility(View.VISIBLE);
                        LatLng latLng = editView.getLatLongiSelected();
                        if(latLng != null){
                            tvChoose.setText(latLng.latitude+","+latLng.longitude);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        dbAdapter = new DBAdapter(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgBack = toolbar.findViewById(R.id.img_back);
        // Back icon. With ads enabled, isLoad decides how the screen exits: 0 finishes at once, 1
        // and 2 each show a different interstitial and finish when it closes, and any other value
        // finishes. Same logic as onBackPressed.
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
                        }, Map4DistanceMapActivity.this);
                    } else if (InstertialUtils.isLoad == 2) {
                        InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, Map4DistanceMapActivity.this);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        etSearch = (CustomEditText) toolbar.findViewById(R.id.et_search);
        // Only the right drawable starts a search: non-empty trimmed text is geocoded by
        // Geocoder4Asyntask, and the keyboard is hidden.
        etSearch.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        String address = etSearch.getText().toString().trim();
                        if (address != null && !address.equals("")) {
                            new Geocoder4Asyntask(Map4DistanceMapActivity.this).execute(new String[]{address});
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Keyboard action: the trimmed text decides whether to search, but the view's untrimmed
        // text is what gets geocoded. Returning true consumes every editor action, even when the
        // text is empty.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String address = etSearch.getText().toString().trim();
                if (address != null && !address.equals("")) {
                    new Geocoder4Asyntask(Map4DistanceMapActivity.this).execute(new String[]{v.getText().toString()});
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });
        editor_container = findViewById(R.id.editor_area);
        txt_pname = findViewById(R.id.point_name);
        txt_area = findViewById(R.id.txt_area);
        txt_area.setVisibility(View.GONE);
        tvErea = findViewById(R.id.tv_area);
        tvDistance = findViewById(R.id.tv_distance);
        tvUnit = findViewById(R.id.tv_unit);
        tvElevation = findViewById(R.id.tv_elevation);
        tvShare = findViewById(R.id.tv_share);
        imgArea = findViewById(R.id.img_area);
        imgDistance = findViewById(R.id.img_distance);
        imgUnit = findViewById(R.id.img_unit);
        imgElevation = findViewById(R.id.img_elevation);
        imgShare = findViewById(R.id.img_share);
        llArea = findViewById(R.id.ll_area);
        llDistanceUnit = findViewById(R.id.ll_detail_unit);
        llMetricUnit = findViewById(R.id.ll_metric_unit);
        llDetailSave = findViewById(R.id.ll_save);
        llDetailLoadArea = findViewById(R.id.ll_load_area);
        llDetailShare = findViewById(R.id.ll_detail_share);
        llDetailMoreShare = findViewById(R.id.ll_more_share);
        llDetailMoreShare.setVisibility(View.GONE);
        llDistanceUnit.setVisibility(View.GONE);
        llMetricUnit.setVisibility(View.GONE);
        btnSavePoint = findViewById(R.id.btn_save_point);
        btnPointList = findViewById(R.id.btn_point_list);
        btnPointList.setVisibility(View.GONE);
        btnPointList.setColorFilter(ContextCompat.getColor(this, R.color.white));
        // Stores the last reading's latitude and longitude as strings; a result above -1 counts as
        // success and is shown in a toast. Without a reading nothing happens.
        btnSavePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastLocation != null) {
                    double llat = mLastLocation.getLatitude();
                    double llon = mLastLocation.getLongitude();
                    long one = dbAdapter.addItem(String.valueOf(llat), String.valueOf(llon));
                    if (one > -1) {
                        Toast.makeText(getApplicationContext(), "Add " + llat + "," + llon, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btnPointList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        imgSave = findViewById(R.id.img_save);
        imgSaveShare = findViewById(R.id.img_dt_share);
        imgLoad = findViewById(R.id.img_load);
        imgSave.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgSaveShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgLoad.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

        // Area tab: switches the mode, closes the share and unit panels, and restyles the five
        // tabs so only this one is highlighted (primary text, white icon, selected oval). The
        // distance, elevation and share tabs below follow the same pattern for their own tab.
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
        // Distance tab styling at start-up, before any tap.
        tvDistance.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        imgDistance.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgDistance.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_erea_selected));

        llDistance = findViewById(R.id.ll_distance);
        // Distance tab: closes the share panel, switches to DISTANCE and highlights this tab.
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

        llUnit = findViewById(R.id.ll_unit);
        // Unit tab: opens the unit panel with the editor's current length and area written out in
        // several units, recomputed on each open. The checkbox listener is set again on every
        // open, replacing the one from the last open.
        llUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailMoreShare.setVisibility(View.GONE);
                final CheckBox checkBox = (CheckBox) findViewById(R.id.metric);
                checkBox.setChecked(metricUnits);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean metric) {
                        // Flips the flag instead of copying metric, stores the checkbox state
                        // under "metric" in "settings", and refreshes the label.
                        metricUnits = !metricUnits;
                        Map4DistanceMapActivity.this.getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("metric", metric).commit();
                        updateValueLabel();
                    }
                });
                // Area and length of the editor's points in square metres and metres. The area is
                // 0 for fewer than three points.
                double area = editView != null ? Calculator.area(editView.getPoints()) : 0.0d;
                // This local float hides the trace-total field of the same name; it holds the
                // editor's length in metres.
                float distance = editView != null ? (float) Calculator.length(editView.getPoints(), false) : 0.0f;
                final TextView distanceTv = findViewById(R.id.distance_unit);
                final TextView areatv = findViewById(R.id.area);
                ImageView imgClose = findViewById(R.id.img_close);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llMetricUnit.setVisibility(View.GONE);
                        llDistanceUnit.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                    }
                });
                llMetricUnit.setVisibility(View.VISIBLE);
                llDistanceUnit.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                // 1 ft = 0.3048 m, 1 yd = 0.9144 m, 1 mi = 1609.344 m, 1 nautical mile = 1852 m.
                // For 1500 m the panel shows 1.5 km, 4,921.26 ft, 1,640.42 yd, 0.93
                // mi and 0.81 nautical miles in US formatting. Only m, ft and yd are clamped at
                // zero.
                String meters = decimalFormatter.format(Math.max(0.0F, distance));
                String km = decimalFormatter.format(distance / 1000.0F);
                String f = decimalFormatter.format(Math.max(0.0F, distance / 0.3048F));
                String yd = decimalFormatter.format(Math.max(0.0, (double) distance / 0.9144));
                String mi = decimalFormatter.format(distance / 1609.344F);
                String nm = decimalFormatter.format(distance / 1852.0F);
                // Metric lines come first, then a blank line, then the imperial and nautical
                // lines.
                distanceTv.setText(meters + " m\n" + km + " km\n\n" + f + " ft\n" + yd + " yd\n" + mi + " mi\n" + nm + " nautical miles");
                String sqMeters = decimalFormatter.format(Math.max(0, area));
                // 1 ha = 10,000 m², 1 km² = 1,000,000 m², 1 ft² = 0.09290304 m², 1 US survey acre
                // ≈ 4046.8726 m², 1 mi² ≈ 2,589,988.11 m². For 10,000 m² the panel shows 10,000
                // m², 1 ha, 0.01 km², 107,639.1 ft², 2.47 ac and 0 mi² at two fraction digits in
                // US formatting. Only m² and ft² are clamped at zero.
                String ha = decimalFormatter.format(area / 10000);
                String sqKm = decimalFormatter.format(area / 1000000);
                String ft = decimalFormatter.format(Math.max(0, area / 0.092903040));
                String acres = decimalFormatter.format(area / 4046.8726099);
                String sqMi = decimalFormatter.format(area / 2.589988110336E06);
                areatv.setText(sqMeters + " m\u00B2\n" + ha + " ha\n" + sqKm + " km\u00B2\n\n" + ft + " ft\u00B2\n" + acres + " ac (U.S. Survey)\n" + sqMi + " mi\u00B2");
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

        // Elevation tab: sets ELEVATION mode and highlights its tab; updateValueLabel still writes
        // the distance text in this mode.
        llElevation = findViewById(R.id.ll_elevation);
        llElevation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        llShare = findViewById(R.id.ll_share);
        // Share tab: changes no mode; it opens the share panel, closes the unit panel and
        // highlights itself.
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        // When TrackerGPS reports that no location can be obtained, asks the settings client
        // whether a high-accuracy request can be met. setAlwaysShow(true) requests the dialog
        // without the option to suppress it.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        gpsTracker = new TrackerGPS(Map4DistanceMapActivity.this);
        if (!gpsTracker.canGetLocation()) {
            mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                    .setAlwaysShow(true).build();
            mSettingsClient = LocationServices.getSettingsClient(Map4DistanceMapActivity.this);
            mSettingsClient
                    .checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // The failure is cast to ApiException to read its status.
                            // RESOLUTION_REQUIRED opens the system dialog with
                            // REQUEST_CHECK_SETTINGS as request code, SETTINGS_CHANGE_UNAVAILABLE
                            // is only logged, and any other status is ignored.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case CommonStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the dialog by calling startResolutionForResult(), and check the
                                        // result in onActivityResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult(Map4DistanceMapActivity.this, REQUEST_CHECK_SETTINGS);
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
                    })
                    .addOnCanceledListener(new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            Log.e("GPS", "checkLocationSettings -> onCanceled");
                        }
                    });
        }


        // These shared formatters are configured again on every init; the unit panel relies on the
        // two-digit limit.
        formatter_no_dec.setMaximumFractionDigits(0);
        decimalFormatter.setMaximumFractionDigits(2);
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // Defaults to metric for any locale other than exactly US English, so en_US gives false
        // and en_GB gives true; a stored "metric" value overrides the default.
        metricUnits = settings.getBoolean("metric", !Locale.getDefault().equals(Locale.US));
        final View hud = findViewById(R.id.topCenterOverlay);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady sets mMap; until then the code here checks mMap before using it.
        mapFragment.getMapAsync(this);


        valueTv = (TextView) findViewById(R.id.distance);
        updateValueLabel();
        // Tapping the value label cycles the measure mode through MeasureTypeClickListener.
        valueTv.setOnClickListener(new MeasureTypeClickListener(this));
        // Delete: a negative selected index means nothing is selected and shows a toast; otherwise
        // that point is removed, and any exception is only logged.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView != null) {
                    int i = editView.getSelectedIndex();
                    if (i < 0) {
                        Toast.makeText(Map4DistanceMapActivity.this.getApplicationContext(), Map4DistanceMapActivity.this.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            editView.deletePoint(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Starts in DISTANCE mode; valueTv is set by now, so this also writes the first label.
        changeType(MeasureType.DISTANCE);

        // Moves the overlay down to the status-bar height plus 10, and records the bar sizes that
        // onMapReady uses for map padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbar = UtilsConstants.getStatusBarHeight(this);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hud.getLayoutParams();
            int top = statusbar;
            lp.setMargins(0, top + 10, 0, 0);
            hud.setLayoutParams(lp);
            navBarHeight = UtilsConstants.getNavigationBarHeight(this);
            DisplayMetrics d0 = new DisplayMetrics();
            DisplayMetrics d1 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(d0);
            API17Wrapper.getRealMetrics(getWindowManager().getDefaultDisplay(), d1);
            // in landscape, a real width larger than the usable width means the navigation bar is on the right
            if (getResources().getConfiguration().orientation == 2
                    && d1.widthPixels - d0.widthPixels > 0) {
                navBarOnRight = true;
            }
        }
        // Applies the stored type only if the map is already there; otherwise onMapReady does it.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", typeMap);
        if (mMap != null)
            mMap.setMapType(typeMap);
    }

    /**
     * Picks the map-type menu icon for typeMap: 4 the maps icon, 2 satellite, 1 map, 3 terrain;
     * any other value keeps the icon from the menu resource. typeMapItem is kept for
     * onActivityResult.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_current_dots, menu);
        typeMapItem = menu.findItem(R.id.action_type_map);

        if (typeMap == 4) {
            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
        } else if (typeMap == 2) {
            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
        } else if (typeMap == 1) {
            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
        } else if (typeMap == 3) {
            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
        }
        if (mMap != null)
            mMap.setMapType(typeMap);
        return true;
    }

    /**
     * The current-location item toggles the my-location layer when the map exists and both
     * location permissions are granted; otherwise the tap does nothing. The units item opens a
     * dialog of four choices, stored with the same indices as the chips. true is returned for
     * every item.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.acction_current) {
            if (mMap != null) {
                if (hasLocationPermission()) {
                    if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        if (!isShowCurrent) {
                            isShowCurrent = true;
                            mMap.setMyLocationEnabled(true);
                        } else {
                            isShowCurrent = false;
                            mMap.setMyLocationEnabled(false);
                        }
                    }
                }
            }
        } else if (id == R.id.action_units) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.dialog_settings_distance_units, null);
            builder.setView(view);
            final RadioButton rad_km2 = (RadioButton) view.findViewById(R.id.rad_km2);
            final RadioButton rad_m2 = (RadioButton) view.findViewById(R.id.rad_m2);
            final RadioButton rad_fit = (RadioButton) view.findViewById(R.id.rad_ft2);
            final RadioButton rad_yd2 = (RadioButton) view.findViewById(R.id.rad_yd2);
            ImageView imgClose = view.findViewById(R.id.img_close);
            final AlertDialog alertDialog = builder.create();
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Pre-checks the radio button for the stored index: 0 rad_m2, 1 rad_km2, 2 rad_fit, 3
            // rad_yd2.
            int s = sharedPreferences.getInt("TYPE_DISTANCE_UNIT", 0);
            switch (s) {
                case 0:
                    rad_km2.setChecked(false);
                    rad_m2.setChecked(true);
                    rad_fit.setChecked(false);
                    rad_yd2.setChecked(false);
                    break;
                case 1:
                    rad_km2.setChecked(true);
                    rad_m2.setChecked(false);
                    rad_fit.setChecked(false);
                    rad_yd2.setChecked(false);
                    break;
                case 2:
                    rad_km2.setChecked(false);
                    rad_m2.setChecked(false);
                    rad_fit.setChecked(true);
                    rad_yd2.setChecked(false);
                    break;
                case 3:
                    rad_km2.setChecked(false);
                    rad_m2.setChecked(false);
                    rad_fit.setChecked(false);
                    rad_yd2.setChecked(true);
                    break;
            }
            // Each choice dismisses the dialog, stores its index in both preference stores, and
            // refreshes pUnit and the label, in the same way as the chips in init.
            rad_km2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rad_km2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 1);
                    editor.commit();
                    Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 1).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            rad_m2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rad_m2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 0);
                    editor.commit();
                    Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 0).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            rad_fit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rad_fit.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 2);
                    editor.commit();
                    Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 2).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            rad_yd2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rad_yd2.setChecked(true);
                    alertDialog.dismiss();
                    editor.putInt("TYPE_DISTANCE_UNIT", 3);
                    editor.commit();
                    Config.getConfigStorage(Map4DistanceMapActivity.this).edit().putInt("default_linear_unit", 3).commit();
                    loadConfig();
                    updateDistLabel();
                }
            });
            alertDialog.show();
        }
        return true;
    }

    /**
     * With ads enabled, isLoad chooses between finishing at once and finishing after one of two
     * interstitials closes. Before onMapReady enables ads, back finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (isShowAds) {
            if (InstertialUtils.isLoad == 0) {
                finish();
            } else if (InstertialUtils.isLoad == 1) {
                InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, Map4DistanceMapActivity.this);
            } else if (InstertialUtils.isLoad == 2) {
                InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, Map4DistanceMapActivity.this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs once the map exists and does all map-dependent setup. mMap and the marker icon are
     * stored first because restoreTrace and addPoint need both, and then any state saved before
     * the map was ready is replayed. A VIEW intent passes its data to Utils4Contants and skips the
     * default setup, which leaves ads off and starts no editor.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        marker = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        if (pendingState != null) {
            restoreTrace(pendingState);
            pendingState = null;
        }
        // Applies and rewrites the "mapView" setting. On the normal path typeMap replaces it right
        // after, so it stays in effect only for a VIEW intent. Example: "mapView" 1 with
        // "TYPE_MAP3" 4 ends with a hybrid map unless a VIEW intent arrived.
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        int mapView = settings.getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);
        changeView(mapView);
        // Tapping a marker appends its position as another trace point; returning true consumes
        // the tap, so the map does not centre on the marker or open an info window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {
                addPoint(arg0.getPosition());
                return true;
            }

        });
        // Returning true replaces the default centring with the callback below.
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                getCurrentLocation(new CurrentLocationCallback());
                return true;
            }

            class CurrentLocationCallback implements CallbackLocation {
                @Override
                public void gotLocation(Location location) {
                    if (location != null) {
                        final LatLng latLngLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        // Within half a metre of the camera target, the location counts as already
                        // centred and becomes a trace point; farther away, the camera moves there
                        // at zoom 16 instead. If the cached reading is unchanged, a second tap
                        // after the move adds the point.
                        double distance = SphericalUtil.computeDistanceBetween(latLngLocation, mMap.getCameraPosition().target);
                        if (distance < 0.5) {
                            Toast.makeText(Map4DistanceMapActivity.this, R.string.marker_on_current_location, Toast.LENGTH_SHORT).show();
                            addPoint(latLngLocation);
                        } else {
                            moveCamera(latLngLocation);
                        }
                    }
                }
            }
        });
        // In landscape with the navigation bar on the right, the right edge is padded by
        // navBarHeight; otherwise the bottom is. The top is padded by the status-bar height in
        // both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (navBarOnRight) {
                mMap.setPadding(drawerSize, statusbar, navBarHeight, 0);
            } else {
                mMap.setPadding(0, statusbar, 0, navBarHeight);
            }
        }


        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Utils4Contants.handleViewIntent(getIntent().getData(), this);
        } else {
            mMap.setMapType(typeMap);
            mMap.getUiSettings().setAllGesturesEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            // Centres on the cached reading only while the map is still zoomed out to 2 or less,
            // so a restored camera is kept.
            getCurrentLocation(new CallbackLocation() {
                @Override
                public void gotLocation(Location location) {
                    if (location != null) {
                        if (mMap.getCameraPosition().zoom <= 2f) {
                            moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));

                        }
                    }
                }
            });


            // Loads the adviewAdmob banner. If it fails, that banner is hidden and mAdViewFacebook
            // is added to adContainer and loaded; its listener shows or hides both containers on
            // load or error. The first listener shows them when its own banner loads.
            AdRequest adRequest = new AdRequest.Builder().build();
            adviewAdmob.loadAd(adRequest);
            adviewAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    adviewAdmob.setVisibility(View.GONE);
                    adContainer.addView(mAdViewFacebook);
                    com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {

                        }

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
                        public void onLoggingImpression(Ad ad) {

                        }
                    };
                    mAdViewFacebook.loadAd(mAdViewFacebook.buildLoadAdConfig().withAdListener(adListener).build());
                }

                @Override
                public void onAdLoaded() {
                    adviewAdmob.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            });
            // Enables interstitials on exit and starts the editor, which needs the mMap set above.
            isShowAds = true;
            startEdit();


        }
    }

    /**
     * Handles three results: REQUEST_CHECK_SETTINGS reads the location again after the settings
     * dialog, 201 replaces the trace with returned points, and 205 applies a returned map type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                // Centres only while zoomed out to 2 or less; if the cached reading is still null
                // right after the dialog, nothing moves.
                getCurrentLocation(new CallbackLocation() {
                    @Override
                    public void gotLocation(Location location) {
                        if (location != null) {
                            if (mMap.getCameraPosition().zoom <= 2f) {
                                moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                            }
                        }
                    }
                });
                break;
            case 201:
                // A non-empty POINT list first clears the map and trace, then replays each point
                // in order through addPoint so segments and distance are rebuilt; an empty list
                // leaves everything as it was. Coordinates are parsed with Double.valueOf.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Point> listPoint = (ArrayList) data.getSerializableExtra("POINT");
                    int size = listPoint.size();
                    if (size > 0) {
                        if (mMap != null)
                            clearAll();
                        for (int i = 0; i < size; i++) {
                            addPoint(new LatLng(Double.valueOf(listPoint.get(i).getLatitude()), Double.valueOf(listPoint.get(i).getLongitude())));
                        }
                    }
                }
                break;
            case 205:
                if (resultCode == RESULT_OK && data != null) {
                    // A missing DATA extra gives 0. The icon changes only for 1 to 4, and the type
                    // is applied but not written to "TYPE_MAP3", so the next start uses the stored
                    // value.
                    typeMap = data.getIntExtra("DATA", 0);
                    if (mMap != null) {
                        if (typeMap == 4) {
                            typeMapItem.setIcon(R.drawable.ic_google_maps_black_24dp);
                        } else if (typeMap == 2) {
                            typeMapItem.setIcon(R.drawable.ic_satellite_black_24dp);
                        } else if (typeMap == 1) {
                            typeMapItem.setIcon(R.drawable.ic_map_black_24dp);
                        } else if (typeMap == 3) {
                            typeMapItem.setIcon(R.drawable.ic_terrain_black_24dp);
                        }
                        mMap.setMapType(typeMap);
                    }
                }
                break;

        }


    }


    /**
     * Callback saved while permissions are being requested; onRequestPermissionsResult resumes it
     * once both permissions are granted.
     */
    private CallbackLocation lastCallbackLocation;
    /**
     * Created in init; its canGetLocation result decides whether the location-settings check runs.
     */
    private TrackerGPS gpsTracker;

    /**
     * Connects the location client, or asks for the location permissions first
     */
    private void getCurrentLocation(CallbackLocation callback) {
        // With both permissions granted, the client is built only once and only for a non-null
        // callback, which gets the last fix (null before the first one). Without them, on API 23 and above, the callback is stored and permissions are
        // requested. Below API 23 nothing happens.
        if (hasLocationPermission()) {
            if (callback != null && mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
            if (callback != null) {
                callback.gotLocation(mLastLocation);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                lastCallbackLocation = callback;
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            }
        }
    }

    /**
     * Centres on a point at a fixed zoom of 16; needs mMap.
     */
    public void moveCamera(LatLng latlon) {
        moveCamera(latlon, 16);
    }

    private void moveCamera(LatLng latlon, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlon, zoom));
    }

    /**
     * Sets the mode and refreshes the label; leaving AREA removes the area overlay when one
     * exists.
     */
    private void changeType(MeasureType type) {
        this.type = type;
        updateValueLabel();
        if (type != MeasureType.AREA && areaOverlay != null) {
            areaOverlay.remove();
        }
    }

    /**
     * Applies a map type if the map exists, and stores it as "mapView" in "settings" either way.
     */
    private void changeView(int view) {
        if (mMap != null) {
            mMap.setMapType(view);
        }
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        settings.edit().putInt("mapView", view).commit();
    }

    /***
     * Adds a marker to the map
     *
     * @param location the marker to add's location
     * @return the marker added
     */

    private Marker drawMarker(LatLng location) {
        // Flat with a centred anchor, so the icon's centre sits on the point and the icon lies on
        // the map surface, turning with it.
        return mMap.addMarker(new MarkerOptions()
                .position(location)
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(marker));
    }

    /***
     * Refreshes the distance label once the label view exists
     */

    void updateValueLabel() {
        // The label view exists only from init onward; the refresh writes the distance text
        // whatever the current mode.
        if (valueTv != null) {
            updateDistLabel();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {

        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // getCurrentLocation needs both permissions before building the client, so
                // ACCESS_COARSE_LOCATION alone goes to the fallback below instead of asking again.
                if (hasLocationPermission()) {
                    getCurrentLocation(lastCallbackLocation);
                } else {
                    // Without permissions, falls back to the camera that onDestroy saved as
                    // "lat#lon#zoom". Example: "48.5#-3.25#14.0" splits into three parts and moves
                    // the camera to 48.5,-3.25 at zoom 14. Any other number of parts is ignored,
                    // and a number that cannot be parsed is only logged.
                    final String lastLocation = getSharedPreferences("settings", MODE_PRIVATE).getString("lastLocation", null);
                    if (lastLocation != null && lastLocation.contains("#")) {
                        String[] latlon = lastLocation.split("#");
                        try {
                            if (latlon.length == 3) {
                                moveCamera(new LatLng(Double.parseDouble(latlon[0]), Double.parseDouble(latlon[1])), Float.parseFloat(latlon[2]));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Saves the camera as "latitude#longitude#zoom" for the permission fallback. Fused updates are
     * stopped only if the client is connected, and the client is then disconnected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            CameraPosition cam = mMap.getCameraPosition();
            if (cam != null) {
                getSharedPreferences("settings", MODE_PRIVATE).edit().putString("lastLocation",
                        cam.target.latitude + "#" + cam.target.longitude + "#" + cam.zoom).commit();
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
     * Modes cycled by MeasureTypeClickListener and set by the tab buttons.
     */
    enum MeasureType {
        DISTANCE,
        AREA,
        ELEVATION
    }

    /**
     * Click handler that undoes the last marker-trace point of the given activity through
     * removeLast.
     */
    class RemoveLastClickListener implements View.OnClickListener {

        Map4DistanceMapActivity activity;

        RemoveLastClickListener(Map4DistanceMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.removeLast();
        }
    }

    /**
     * Cycles DISTANCE to AREA, AREA to ELEVATION when elevation is available and PRO_VERSION is
     * set, and every other case back to DISTANCE. With PRO_VERSION false, taps alternate between
     * DISTANCE and AREA.
     */
    class MeasureTypeClickListener implements View.OnClickListener {

        final Map4DistanceMapActivity activity;

        MeasureTypeClickListener(Map4DistanceMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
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
     * Dialog button handler that opens the system location-source settings screen.
     */
    class LocationSettingsClickListener implements DialogInterface.OnClickListener {
        final Map4DistanceMapActivity activity;

        LocationSettingsClickListener(Map4DistanceMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }

    /**
     * Dialog button handler that only cancels the dialog.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        final Map4DistanceMapActivity activity;

        CancelClickListener(Map4DistanceMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * True only when both coarse and fine location are granted; getCurrentLocation and the
     * my-location menu item both use this stricter test.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }


}
