/*
 * Records a walked boundary: the start button checks that high-accuracy location settings are on,
 * and after getCurrentLocation has built the GoogleApiClient, fixes arrive every 3 seconds in
 * onLocationChanged, which adds each fix at least 3 m from the last accepted one as a vertex of
 * the editor laid over the map. The editor's data-change callback recomputes area and perimeter,
 * and updateAreaLabel shows the area in the square unit picked through the chips or the units
 * dialog; both store the unit id in two preference stores before loadConfig rereads it. A second,
 * marker-based trace is kept in three parallel stacks and is fed by marker taps, saved state and
 * point lists returned from another screen. Drawing that trace needs mMap, so state restored
 * before onMapReady is parked in pendingState and replayed there. Map type, unit choice and the
 * last camera position persist in shared preferences.
 */
package com.privimex.landareacalculator;

import android.Manifest;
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
import android.net.Uri;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Screen that records an area by walking. While recording runs, GPS fixes from the fused location
 * client are added as vertices to an EditPolygon, and the area label is kept in the chosen square
 * unit. It also keeps a separate tap-built trace (trace, points, lines) whose length and area feed
 * getFormattedString.
 */
public class GPSAreaActivity extends AppCompatActivity
        implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{
    /**
     * Selects what getFormattedString formats. changeType is the only writer of the type field,
     * and leaving AREA removes the filled overlay.
     */
    enum MeasureType {
        DISTANCE,
        AREA,
        ELEVATION
    }
    /**
     * Stroke width, in pixels, of each trace segment drawn by addPoint.
     */
    private static final float LINE_WIDTH = 5F;
    /**
     * Half-transparent black (alpha 128 of 255), used for the trace segments drawn in addPoint.
     */
    private static final int COLOR_LINE = Color.argb(128, 0, 0, 0);
    /**
     * Half-transparent red, used as the fill colour of areaOverlay in getFormattedString rather
     * than for the markers.
     */
    private static final int COLOR_POINT = Color.argb(128, 255, 0, 0);
    /**
     * Request code shared by requestPermissions in getCurrentLocation and the check in
     * onRequestPermissionsResult; results under any other code are passed to super.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 0;
    /**
     * Static, so it is shared by every instance and outlives a single activity. init resets it to
     * true, restoreTrace overwrites it from saved state and the unit checkbox flips it.
     */
    static boolean metricUnits = true;
    /**
     * Icon used by drawMarker. It is assigned in onMapReady, the same point from which mMap
     * exists, and drawMarker needs both.
     */
    private static BitmapDescriptor marker;
    /**
     * Locale-default formatters shared statically; init limits them to 0 and 2 fraction digits, so
     * 1234.567 prints as 1,235 and 1,234.57 in a US English locale.
     */
    private static final NumberFormat formatter_no_dec = NumberFormat.getInstance(Locale.getDefault());
    static final NumberFormat distanceFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Must be true, together with the elevation availability check, for MeasureToggleClickListener
     * to move from AREA to ELEVATION.
     */
    private static boolean PRO_VERSION = false;
    /**
     * lines, points and trace move in step: addPoint pushes one marker and one vertex each time,
     * plus one segment for every vertex after the first, so lines holds trace.size() - 1 entries.
     * removeLast pops all three together and clearAll empties them.
     */
    private final Stack<Polyline> lines = new Stack<>();
    private final Stack<Marker> points = new Stack<>();
    private final Stack<LatLng> trace = new Stack<>();
    private LinearLayout llSelect;
    private LinearLayout llUndo;
    private LinearLayout llDelete;
    /**
     * Current measure mode. init sets it to AREA through changeType, which is the only method that
     * assigns it.
     */
    private MeasureType type;
    private GoogleMap mMap;
    private TextView valueTv;
    /**
     * Running length in metres of the marker trace: addPoint adds each new segment's spherical
     * length, removeLast subtracts the last one and clearAll resets it to 0.
     */
    private float distance;
    /**
     * Pair read by the ELEVATION branch of getFormattedString: first is printed as the climb and
     * second, multiplied by -1, as the descent. That branch nulls it after each use.
     */
    private Pair<Float, Float> altitude;
    /**
     * Set true only at the end of onMapReady. Until then, and for ACTION_VIEW launches that return
     * early, back and the toolbar arrow finish at once without trying an interstitial.
     */
    private boolean isShowAds;
    private ImageView imgHybrid;
    private ImageView imgTerrain;

    private ImageView imgNormal;
    private ImageView imgSatellite;
    /**
     * A GoogleMap map-type constant. It starts as hybrid, is replaced by the stored TYPE_MAP3
     * value in init and is written back by each map-type button.
     */
    private int typeMap = GoogleMap.MAP_TYPE_HYBRID;

    private Toolbar toolbar;
    private ImageView imgBack;
    private FrameLayout editor_container;
    /**
     * The live polygon editor. It stays null until startEdit runs on the first location fix, so
     * every handler that uses it checks for null first.
     */
    public EditableView editView;
    private TextView txt_pname;
    private TextView txt_area;
    /**
     * The RATE_AREA_DISTANCE store holds TYPE_AREA_UNIT and TYPE_MAP3. The one editor below is
     * reused for every write and committed synchronously after each put.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private LinearLayout llArea;
    private LinearLayout llDistance;
    private LinearLayout llUnit;
    private LinearLayout llElevation;
    private LinearLayout llShare;
    private ImageView imgArea;
    private ImageView imgDistance;
    private ImageView imgUnit;
    private ImageView imgElevation;
    private ImageView imgShare;

    private TextView tvErea;
    private TextView tvDistance;
    private TextView tvUnit;
    private TextView tvElevation;
    private TextView tvShare;

    private LinearLayout llDetailSave;
    private LinearLayout llDetailLoadArea;
    private LinearLayout llDetailShare;
    private LinearLayout llDetailMoreShare;
    /**
     * Linear and square display units filled by loadConfig from Config. sUnit must be loaded
     * before updateAreaLabel or updateValueLabel runs, since both call methods on it.
     */
    private Unit pUnit;
    private Unit sUnit;

    private LinearLayout llDistanceUnit;
    private LinearLayout llMetricUnit;

    private ImageView btnSavePoint;
    private ImageView btnPointList;
    private DBAdapter dbAdapter;

    private LinearLayout llDetailTool;
    private LinearLayout llTools;

    private int statusbar;
    private int navBarHeight;
    private int drawerSize;
    private boolean navBarOnRight;

    /**
     * Set by the editor's data-change callback from its vertex list. The units panel formats area
     * as square metres and perimeter as metres.
     */
    private double area;
    private double perimeter;
    private TextView tvChoose;
    private MenuItem typeMapItem;
    private ImageView imgSaveShare;
    private ImageView imgLoad;
    private ImageView imgSave;
    private CountDownTimer waitTimer2;
    private CountDownTimer waitTimer3;
    private boolean isLoad = true;
    private boolean isLoad3 = true;
    /**
     * The last fix that was accepted as a polygon vertex. Each new fix is measured against it
     * rather than against the previous raw fix, so slow drift builds up until it crosses the 3 m
     * threshold.
     */
    private Location tmpLocation;
    private ImageView imgStart;
    private ImageView imgStop;
    /**
     * True while recording is paused by the stop button, during which onLocationChanged drops
     * fixes. It starts false, so fixes are taken as soon as the first one arrives.
     */
    private boolean isStop;

    private SettingsClient mSettingsClient;
    LocationManager locationManager;
    private Location mLastLocation;
    protected LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;

    private Chip chipkm2;
    private Chip chipm2;
    private Chip chipfit2;
    private Chip chipha;
    private Chip chipyd2;

    /**
     * Request code for the location-settings resolution dialog. onActivityResult looks up the
     * location again when it returns, whatever the result code.
     */
    private final int  REQUEST_CHECK_SETTINGS = 214;

    private LocationSettingsRequest mLocationSettingsRequest;
    private int selected = 0;
    /**
     * The callback kept while permissions are being requested; onRequestPermissionsResult hands it
     * back to getCurrentLocation once both permissions are granted.
     */
    private CallbackLocation lastCallbackLocation;
    private boolean isType;

    /**
     * Builds the screen and wires every handler. It is called only from onCreate. Order matters:
     * sharedPreferences and editor are set before the chip state is restored, and loadConfig runs
     * before updateValueLabel, which reads sUnit. llTools and llDetailTool are assigned after the
     * start listener that uses them, which works because that listener only runs after init has
     * returned.
     */
    private void init()
    {
        setContentView(R.layout.activity_gpsarea);

        imgStart = findViewById(R.id.img_start);
        imgStop = findViewById(R.id.img_stop);

        imgStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both coarse and fine permission. Without them the tap does nothing, and
                // this handler does not ask for them.
                if(!hasLocationPermission()){return;}
                try
                {
                    // A one-off high-accuracy request used only to ask whether the device settings
                    // satisfy it. setAlwaysShow(true) asks for the resolution dialog to be shown
                    // whenever it is needed.
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                    builder.addLocationRequest(new LocationRequest()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
                    builder.setAlwaysShow(true);

                    mLocationSettingsRequest = builder.build();
                    mSettingsClient = LocationServices.getSettingsClient(GPSAreaActivity.this);

                    // Begin by checking if the device has the necessary location settings.
                    mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                            .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                                @Override
                                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                                        // Success only switches the UI into recording mode and
                                        // clears isStop. Fixes reach onLocationChanged only after
                                        // getCurrentLocation has built and connected the API
                                        // client.
                                        isStop = false;
                                        imgStart.setVisibility(View.GONE);
                                        imgStop.setVisibility(View.VISIBLE);
                                        llTools.setVisibility(View.GONE);
                                        llDetailTool.setVisibility(View.GONE);

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    int statusCode = ((ApiException) e).getStatusCode();
                                    // RESOLUTION_REQUIRED opens the system dialog, whose answer
                                    // comes back to onActivityResult under REQUEST_CHECK_SETTINGS.
                                    // SETTINGS_CHANGE_UNAVAILABLE is only logged and other codes
                                    // are ignored, so in those cases the UI stays in its stopped
                                    // state.
                                    switch (statusCode) {
                                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                            try {
                                                // Show the dialog by calling startResolutionForResult(), and check the
                                                // result in onActivityResult().
                                                ResolvableApiException rae = (ResolvableApiException) e;
                                                rae.startResolutionForResult(GPSAreaActivity.this, REQUEST_CHECK_SETTINGS);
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
                catch (Exception e)
                {
                }
            }
        });

        imgStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop keeps both the polygon and tmpLocation. Pressing start again resumes from
                // the last accepted vertex, so the path walked while stopped is bridged by one
                // straight edge as soon as a new fix lies 3 m or more away.
                isStop = true;
                imgStart.setVisibility(View.VISIBLE);
                imgStop.setVisibility(View.GONE);
                llDetailTool.setVisibility(View.VISIBLE);
                llTools.setVisibility(View.VISIBLE);
            }
        });

        sharedPreferences = getSharedPreferences("RATE_AREA_DISTANCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        chipkm2 = findViewById(R.id.chip_km2);
        chipm2 = findViewById(R.id.chip_m2);
        chipha = findViewById(R.id.chip_ha);
        chipfit2 = findViewById(R.id.chip_fit);
        chipyd2 = findViewById(R.id.chip_yd2);

        // Each chip unchecks the others by hand, then stores its unit id twice: in TYPE_AREA_UNIT,
        // which restores the chip and dialog state, and in Config's default_square_unit, which
        // loadConfig reads. loadConfig must run before updateAreaLabel so the label uses the new
        // sUnit. Ids by chip: m2 0, ha 1, km2 2, fit 3, yd2 4.
        chipkm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(true);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipha.setChecked(false);
                chipyd2.setChecked(false);

                editor.putInt("TYPE_AREA_UNIT", 2);
                editor.commit();

                int unit = 2;
                Config.getConfigStorage(GPSAreaActivity.this)
                        .edit()
                        .putInt("default_square_unit", unit)
                        .commit();

                loadConfig();

                updateAreaLabel();
            }
        });

        chipm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(true);
                chipfit2.setChecked(false);
                chipha.setChecked(false);
                chipyd2.setChecked(false);

                editor.putInt("TYPE_AREA_UNIT", 0);
                editor.commit();

                int unit = 0;
                Config.getConfigStorage(GPSAreaActivity.this)
                        .edit()
                        .putInt("default_square_unit", unit)
                        .commit();

                loadConfig();
                updateAreaLabel();
            }
        });

        chipfit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(true);
                chipha.setChecked(false);
                chipyd2.setChecked(false);

                editor.putInt("TYPE_AREA_UNIT", 3);
                editor.commit();

                int unit = 3;
                Config.getConfigStorage(GPSAreaActivity.this)
                        .edit()
                        .putInt("default_square_unit", unit)
                        .commit();

                loadConfig();
                updateAreaLabel();
            }
        });

        chipha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipha.setChecked(true);
                chipyd2.setChecked(false);

                editor.putInt("TYPE_AREA_UNIT", 1);
                editor.commit();

                int unit = 1;
                Config.getConfigStorage(GPSAreaActivity.this)
                        .edit()
                        .putInt("default_square_unit", unit)
                        .commit();

                loadConfig();

                updateAreaLabel();
            }
        });

        chipyd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipkm2.setChecked(false);
                chipm2.setChecked(false);
                chipfit2.setChecked(false);
                chipha.setChecked(false);
                chipyd2.setChecked(true);

                editor.putInt("TYPE_AREA_UNIT", 4);
                editor.commit();

                int unit = 4;
                Config.getConfigStorage(GPSAreaActivity.this)
                        .edit()
                        .putInt("default_square_unit", unit)
                        .commit();

                loadConfig();
                updateAreaLabel();
            }
        });

        // Restores the chip checks from TYPE_AREA_UNIT, defaulting to 0 (chip_m2). Id 5 is the
        // acre choice from the options dialog, which has no chip, so every chip is left unchecked;
        // any other value leaves the chips as inflated.
        int area_num = sharedPreferences.getInt("TYPE_AREA_UNIT", 0);
        switch (area_num) {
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

        // Loads pUnit and sUnit before the first label update further down in init.
        loadConfig();

        imgHybrid = (ImageView) findViewById(R.id.img_hydrid);
        imgTerrain = (ImageView) findViewById(R.id.img_terrain);
        imgNormal = (ImageView) findViewById(R.id.img_normal);
        imgSatellite = (ImageView) findViewById(R.id.img_satallite);

        // Highlights the button for the stored map type; an unknown stored value leaves all four
        // buttons as inflated. mMap is normally still null here, so onMapReady applies the type
        // later, after first applying the separate mapView setting.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", typeMap);
        if (typeMap == GoogleMap.MAP_TYPE_HYBRID) {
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

        // Each map-type button restyles all four buttons, applies its type if the map is ready and
        // persists it as TYPE_MAP3, which init and onMapReady read on the next launch.
        imgHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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

        llDelete = findViewById(R.id.ll_delete);
        llUndo = findViewById(R.id.ll_undo);
        llSelect = findViewById(R.id.ll_select);

        llDetailTool = findViewById(R.id.ll_detail_tool);
        llTools = findViewById(R.id.ll_tools);

        tvChoose = findViewById(R.id.tv_choose);
        tvChoose.setTextColor(ContextCompat.getColor(this, R.color.cl_menu_street));
        tvChoose.setVisibility(View.GONE);
        llDetailTool.setVisibility(View.GONE);

        // Undo hides the selection readout and tool row. Any exception thrown by the editor is
        // swallowed.
        llUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null) {
                    return;
                }
                isType = false;
                try {
                    editView.undo();
                } catch (Exception e) {

                }
                tvChoose.setVisibility(View.GONE);

                llDetailTool.setVisibility(View.GONE);
            }
        });

        // Advances the editor's selection and shows the selected vertex as "lat,lng" in tvChoose,
        // for example 10.5,106.7. If no vertex comes back, the previous text stays.
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null || mMap == null) {
                    return;
                }
                try {
                    isType = false;
                    editView.selectNext();
                    tvChoose.setVisibility(View.VISIBLE);

                    llDetailTool.setVisibility(View.VISIBLE);
                    LatLng selected = editView.getLatLongiSelected();
                    if (selected != null) {
                        tvChoose.setText(selected.latitude + "," + selected.longitude);
                    }
                } catch (Exception e) {

                }
            }
        });

        dbAdapter = new DBAdapter(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = (ImageView) toolbar.findViewById(R.id.img_back);
        // InstertialUtils.isLoad 1 and 2 each show one of two interstitial variants and finish
        // when it closes. A value of 0 or any other value, or isShowAds still false, finishes at
        // once.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowAds) {
                    if (InstertialUtils.isLoad == 0) {
                        finish();
                    } else if (InstertialUtils.isLoad == 1) {
                        InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, GPSAreaActivity.this);
                    } else if (InstertialUtils.isLoad == 2) {
                        InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, GPSAreaActivity.this);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        editor_container = (FrameLayout) findViewById(R.id.editor_area);
        txt_pname = (TextView) findViewById(R.id.point_name);
        txt_area = (TextView) findViewById(R.id.txt_area);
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
        btnPointList.setColorFilter(ContextCompat.getColor(GPSAreaActivity.this, R.color.white));

        // Saves the latest raw fix, not the last accepted vertex, as string coordinates. A result
        // below 0 from addItem shows no toast, and before the first fix the tap does nothing.
        btnSavePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLastLocation!=null) {
                    double latitude = mLastLocation.getLatitude();
                    double longitude = mLastLocation.getLongitude();
                    long r = dbAdapter.addItem(String.valueOf(latitude), String.valueOf(longitude));

                    if (r > -1) {
                        Toast.makeText(getApplicationContext(), "Add " + latitude + "," + longitude, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        imgSave = findViewById(R.id.img_save);
        imgSaveShare = findViewById(R.id.img_dt_share);
        imgLoad = findViewById(R.id.img_load);

        imgSave.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgSaveShare.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgLoad.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));

        // The five bottom tabs share one styling pattern: the tapped tab gets colorPrimary text, a
        // white icon and the selected oval, and the others get black and the plain oval. Area,
        // distance and elevation also call changeType; unit and share only open their panels.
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

        // Area is styled as the initial tab, matching changeType(MeasureType.AREA) further down in
        // init.
        tvErea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        imgArea.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        imgArea.setBackground(ContextCompat.getDrawable(GPSAreaActivity.this, R.drawable.oval_erea_selected));

        llDistance = findViewById(R.id.ll_distance);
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
        llUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llDetailMoreShare.setVisibility(View.GONE);

                // The box mirrors metricUnits. A change flips metricUnits, stores the checked
                // state as "metric" in the settings store and refreshes the value label.
                final CheckBox checkBox = (CheckBox) findViewById(R.id.metric);
                checkBox.setChecked(metricUnits);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        metricUnits = !metricUnits;
                        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("metric", isChecked).commit();
                        updateValueLabel();
                    }
                });

                // The area field and this perimeter are measured on the editor's points
                final double distance = perimeter;

                final TextView tvDistanceUnit = findViewById(R.id.distance_unit);
                final TextView tvArea = findViewById(R.id.area);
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

                // Conversions from metres: 1 ft = 0.3048 m, 1 yd = 0.9144 m, 1 mi = 1609.344 m, 1
                // nautical mile = 1852 m. A perimeter of 1000 m reads 1,000 m, 1 km, 3,280.84 ft,
                // 1,093.61 yd, 0.62 mi and 0.54 nautical miles in a US English locale.
                String m = distanceFormat.format(Math.max(0, distance)) + " m";
                String km = distanceFormat.format(distance / 1000) + " km";
                String ft = distanceFormat.format(Math.max(0, distance / 0.3048f)) + " ft";
                String yd = distanceFormat.format(Math.max(0, distance / 0.9144)) + " yd";
                String mi = distanceFormat.format(distance / 1609.344f) + " mi";
                String nm = distanceFormat.format(distance / 1852f) + " nautical miles";
                String units = m + "\n" + km + "\n\n" + ft + "\n" + yd + "\n" + mi + "\n" + nm;
                tvDistanceUnit.setText(units);

                // Square-unit factors: 1 ha = 10,000 m², 1 ft² = 0.09290304 m², 1 U.S. survey acre
                // ≈ 4,046.87 m², 1 mi² ≈ 2,589,988.11 m². An area of 10,000 m² reads 10,000 m², 1
                // ha, 0.01 km², 107,639.1 ft², 2.47 ac and 0 mi², the last because of the
                // two-decimal limit.
                String m2 = distanceFormat.format(Math.max(0, area)) + " m\u00b2";
                String ha = distanceFormat.format(area / 10000) + " ha";
                String km2 = distanceFormat.format(area / 1000000) + " km\u00b2";
                String ft2 = distanceFormat.format(Math.max(0, area / 0.09290304)) + " ft\u00b2";
                String ac = distanceFormat.format(area / 4046.8726099) + " ac (U.S. Survey)";
                String mi2 = distanceFormat.format(area / 2589988.110336) + " mi\u00b2";
                String areaUnits = m2 + "\n" + ha + "\n" + km2 + "\n\n" + ft2 + "\n" + ac + "\n" + mi2;
                tvArea.setText(areaUnits);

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

        // Share only opens the more-share panel and restyles the tabs; the measure mode is left
        // unchanged.
        llShare = findViewById(R.id.ll_share);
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

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // When the tracker reports that no location is available, the settings check used by the
        // start button also runs at launch, so the user is asked to turn location on before
        // recording. Success does nothing here.
        gpsTracker = new TrackerGPS(this);
        if (!gpsTracker.canGetLocation()) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
            builder.setAlwaysShow(true);

            mLocationSettingsRequest = builder.build();
            mSettingsClient = LocationServices.getSettingsClient(this);

            // Begin by checking if the device has the necessary location settings.
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                    try {
                                        // Show the dialog by calling startResolutionForResult(), and check the
                                        // result in onActivityResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult(GPSAreaActivity.this, REQUEST_CHECK_SETTINGS);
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

        // The digit limits are applied here rather than where the formatters are declared. Because
        // the formatters are static, every new instance applies the same values again.
        formatter_no_dec.setMaximumFractionDigits(0);
        distanceFormat.setMaximumFractionDigits(2);

        getSharedPreferences("settings", MODE_PRIVATE);
        // Every new screen starts in metric units; only restoreTrace can override this, from saved
        // state.
        metricUnits = true;

        final View overlay = findViewById(R.id.topCenterOverlay);

        // onMapReady is called later and asynchronously. Until then mMap is null, and the
        // map-dependent handlers check for that.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        valueTv = (TextView) findViewById(R.id.distance);
        // This works here only because loadConfig has already set sUnit.
        updateValueLabel();

        valueTv.setOnClickListener(new MeasureToggleClickListener(GPSAreaActivity.this));

        // Deletes the editor's selected vertex. A selected index below 0 means nothing is
        // selected, and a toast is shown instead.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null) {
                    return;
                }
                isType = false;

                tvChoose.setVisibility(View.GONE);

                llDetailTool.setVisibility(View.GONE);
                int selected = editView.getSelectedIndex();
                if (selected < 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    editView.deletePoint(selected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts in AREA mode. updateValueLabel shows the editor's area in sUnit in every mode.
        changeType(MeasureType.AREA);
        // On API 19 and up the overlay is pushed 10 px below the status bar. navBarOnRight is true
        // in landscape when the real display is wider than the app window, meaning the navigation
        // bar sits at the side. onMapReady uses these values for the map padding.
        if (Build.VERSION.SDK_INT >= 19) {
            statusbar = UtilsConstants.getStatusBarHeight(this);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) overlay.getLayoutParams();
            int margin = 10;
            layout.setMargins(0, statusbar + margin, 0, 0);
            overlay.setLayoutParams(layout);
            navBarHeight = UtilsConstants.getNavigationBarHeight(this);

            DisplayMetrics realMetrics = new DisplayMetrics();
            DisplayMetrics screenMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
            API17Wrapper.getRealMetrics(getWindowManager().getDefaultDisplay(), realMetrics);

            navBarOnRight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && (realMetrics.widthPixels - screenMetrics.widthPixels > 0);
        }
        // Reread so typeMap is current. The map is normally not ready yet, in which case the null
        // check skips the call.
        typeMap = sharedPreferences.getInt("TYPE_MAP3", typeMap);
        if(mMap!=null)
            mMap.setMapType(typeMap);
    }

    /**
     * The client connects asynchronously, and onConnected then starts the updates.
     * getCurrentLocation calls this only while mGoogleApiClient is null, so one client exists per
     * activity, and onDestroy disconnects it.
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
     * Updates are sent to this activity's onLocationChanged only if fine location is granted at
     * connect time; without it the client stays connected but no fixes arrive.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = new LocationRequest();
        // Requests at most one fix every 3 seconds, at high accuracy.
        mLocationRequest.setInterval(3000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, GPSAreaActivity.this);
        }
    }



    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // mLastLocation keeps every raw fix, even while recording is stopped; the save-point
        // button and the getCurrentLocation callbacks read it.
        mLastLocation = location;
        if(mLastLocation==null) return;

        // This block handles the first fix only. While isFlag is true, a fresh EditPolygon is
        // started, recording is switched on and the fix becomes the first point. isFlag is
        // cleared only here.
        if(isFlag)
        {
            startEdit();
            imgStart.setVisibility(View.GONE);
            imgStop.setVisibility(View.VISIBLE);
            isStop = false;
            isFlag = false;
            llTools.setVisibility(View.GONE);
            llDetailTool.setVisibility(View.GONE);

            tmpLocation = mLastLocation;
            LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            try {
                editView.addPointGPS(latLng);
            } catch (Exception e) {
            }
            // Only the first fix moves the camera, to zoom 16; later fixes do not make the camera
            // follow the walker.
            moveCamera(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        }
        // After the block above isFlag is false, so this drops fixes only while stopped. On the
        // first fix tmpLocation equals the fix, so the distance below is 0 and no second point is
        // added.
        if(isStop|| isFlag) return;
        if(editView==null) return;
        if(tmpLocation==null) return;
        // The result is in kilometres. For example, fixes 0.00003° of latitude apart are about
        // 3.34 m, or 0.00334 km, which passes the threshold below.
        double distanceMiles  = getDistanceFromLatLonInKm(tmpLocation.getLatitude(), tmpLocation.getLongitude(), location.getLatitude(), location.getLongitude());

        // add a new point once the device has moved at least 3 metres
        if(distanceMiles>=0.003) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            try {
                editView.addPointGPS(latLng);
            } catch (Exception e) {
            }
            tmpLocation = location;
        }
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km; inputs are in degrees and the
     * result is in kilometres. a is the squared half-chord and c the central angle in radians. Two
     * points 0.001° of longitude apart on the equator give c ≈ 1.745e-5 rad, about 0.111 km.
     */
    private double getDistanceFromLatLonInKm(double lat1, double lon1, double lat2, double lon2 ) {
        final int R = 6371; // Radius of the earth

        double latDistance = deg2rad(lat2 - lat1);
        double lonDistance = deg2rad(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c;

        return distance;
    }

    /**
     * Degrees to radians; for example, 180 gives π.
     */
    double deg2rad(double deg) {
        return deg * (Math.PI / 180);
    }

    /**
     * True until the first fix after launch. onLocationChanged then starts the editor and clears
     * the flag, and nothing sets it back, so later start and stop cycles keep extending the same
     * polygon.
     */
    private boolean isFlag = true;
    /**
     * Removes any previous editor (it first receives edit(null) and its view is taken out of the
     * container) before a new EditPolygon is attached to the container and given mMap. Its only
     * caller is the first-fix branch of onLocationChanged.
     */
    public void startEdit() {
        removeAllPoly();
        if (editView != null) {
            editView.edit(null);
        }
        editor_container.removeAllViews();
        editView = new EditPolygon(this);
        editor_container.addView((EditPolygon) editView);
        editView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        editView.edit(mMap);
        // Recomputes area and perimeter from the full vertex list on every change, so the work
        // grows with the number of points. The units panel reads these fields when it is opened.
        editView.setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                if (editView == null) {
                    return;
                }
                List<GPoint> gPoints = editView.getPoints();
                area = Calculator.area(gPoints);
                perimeter = Calculator.length(gPoints, true);
                updateAreaLabel();

                int selected = editView.getSelectedIndex();
                // selected > 0 skips index 0 as well as -1 (no selection). In both branches the
                // name label stays hidden; only its text is updated.
                if (selected > 0) {
                    GPoint gPoint = editView.getPoints().get(selected);
                    txt_pname.setVisibility(View.GONE);
                    txt_pname.setText(gPoint.getInfo());
                }
                else {
                    txt_pname.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSelectedChange(int selected) {
            }
        });
    }

    /**
     * Removes from the map every overlay held in the two lists and then empties the lists. The
     * trace markers and the lines stack are not touched.
     */
    private void removeAllPoly() {
        for (Polyline line :
                mPolylineList) {
            line.remove();
        }
        mPolylineList.clear();
        for (Polygon polygon :
                mPolygonList) {
            polygon.remove();
        }
        mPolygonList.clear();
    }

    private List<Polygon> mPolygonList = new ArrayList<>();
    private List<Polyline> mPolylineList = new ArrayList<>();

    /**
     * Converts area with Calculator.convertUnit and appends the unit name with no space; for a
     * unit whose getN() is above 1, a converted value of 1.25 shows as "1.250". Unlike
     * updateValueLabel it does not check valueTv for null, so it must run only after init has
     * assigned valueTv.
     */
    public void updateAreaLabel() {
        double areaRs = Calculator.convertUnit(area,sUnit);
        valueTv.setText(getString(R.string._area) + ": " + formatValue(areaRs, sUnit) + sUnit.getName());
    }

    public void updatePeriLabel() {
    }

    /**
     * Run again after every unit change so that sUnit reflects the default_square_unit value just
     * committed.
     */
    public void loadConfig() {
        Config config = Config.getInstance(GPSAreaActivity.this);
        pUnit = config.getDefaultUnit("default_linear_unit");
        sUnit = config.getDefaultUnit("default_square_unit");
    }

    /**
     * Uses US symbols whatever the device locale. Units whose getN() is 0 or 1 get whole numbers
     * (1234.56 becomes 1,235); all others get exactly three decimals (0.5 becomes 0.500).
     */
    private String formatValue(double value, Unit unit) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (unit.getN() <= 1) {
            df.setMaximumFractionDigits(0);
        } else {
            df.setMaximumFractionDigits(3);
            df.setMinimumFractionDigits(3);
        }
        return df.format(value);
    }

    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Builds text for the marker trace according to the mode. DISTANCE uses the distance field:
     * metric switches to km above 1000 m; imperial shows miles above 1609 m, miles plus feet above
     * 30 m, and feet otherwise. For example, 500 m gives 0.31 mi and 1,640.42 ft.
     */
    private String getFormattedString() {
        if (type == MeasureType.DISTANCE) {
            if (metricUnits) {
                if (distance > 1000) {
                    return distanceFormat.format(distance / 1000) + " km";
                }
                return distanceFormat.format(Math.max(0, distance)) + " m";
            }
            if (distance > 1609) {
                return distanceFormat.format(distance / 1609.344f) + " mi";
            }
            if (distance > 30) {
                return distanceFormat.format(distance / 1609.344f) + " mi\n"
                        + distanceFormat.format(Math.max(0, distance / 0.3048f)) + " ft";
            }
            return distanceFormat.format(Math.max(0, distance / 0.3048f)) + " ft";
        }
        // AREA removes the previous overlay and draws a new one on each call, and needs at least 3
        // trace vertices; SphericalUtil.computeArea returns square metres. Metric switches to km²
        // above 1,000,000 m². Imperial shows mi² from 2,589,989 m², about one square mile, and
        // whole ft² below that. mMap must be ready.
        if (type == MeasureType.AREA) {
            if (areaOverlay != null) {
                areaOverlay.remove();
            }
            double computedArea;
            if (trace.size() >= 3) {
                computedArea = SphericalUtil.computeArea(trace);
                areaOverlay = mMap.addPolygon(new PolygonOptions()
                        .addAll(trace)
                        .strokeWidth(0f)
                        .fillColor(COLOR_POINT));
            } else {
                computedArea = 0;
            }
            if (metricUnits) {
                if (computedArea > 1000000) {
                    return distanceFormat.format(Math.max(0, computedArea / 1000000)) + " km\u00b2";
                }
                return formatter_no_dec.format(Math.max(0, computedArea)) + " m\u00b2";
            }
            if (computedArea >= 2589989) {
                return distanceFormat.format(Math.max(0, computedArea / 2589988.110336)) + " mi\u00b2";
            }
            return formatter_no_dec.format(Math.max(0, computedArea / 0.09290304)) + " ft\u00b2";
        }
        if (type != MeasureType.ELEVATION) {
            return "not yet supported";
        }
        // With no altitude data, a thread posts a check back to the main thread: if altitude is
        // still null the mode falls back to DISTANCE, and otherwise the label is refreshed. The
        // caller gets "Loading..." in the meantime.
        if (altitude == null) {
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new ElevationResultRunnable());
                }

                // back on the main thread: fall back to distance if no altitude arrived
                class ElevationResultRunnable implements Runnable {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (altitude == null) {
                            changeType(MeasureType.DISTANCE);
                            return;
                        }
                        updateValueLabel();
                    }
                }
            }).start();
            return "Loading...";
        }
        String result;
        if (metricUnits) {
            result = distanceFormat.format(altitude.first) + " m\u2b06, "
                    + distanceFormat.format(altitude.second * -1) + " m\u2b07";
        } else {
            result = distanceFormat.format(altitude.first / 0.3048f) + " ft\u2b06"
                    + distanceFormat.format(altitude.second * -1 / 0.3048f) + " ft\u2b07";
        }
        // A last-elevation line is added only when the trace has points and
        // UtilsConstants.lastElevation is above -Float.MAX_VALUE.
        if (!trace.isEmpty()) {
            try {
                float lastElevation = UtilsConstants.lastElevation;
                if (lastElevation > -Float.MAX_VALUE) {
                    result = result + "\n" + (metricUnits
                            ? distanceFormat.format(lastElevation) + " m"
                            : distanceFormat.format(lastElevation / 0.3048f) + " ft");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after formatting, so the next ELEVATION call goes through the loading path
        // again.
        altitude = null;
        return result;
    }

    /**
     * Drawing the trace needs mMap. If the map is not ready, the bundle is parked and onMapReady
     * replays it.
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
     * Replays the saved vertices through addPoint, so markers, lines and distance are rebuilt, and
     * then restores the camera. Missing camera keys read as 0, which places the camera at 0,0 with
     * zoom 0. An exception, such as a null list when there is no "trace" entry, is printed and
     * stops the replay.
     */
    private void restoreTrace(Bundle savedInstanceState) {
        try {
            metricUnits = savedInstanceState.getBoolean("metric");
            @SuppressWarnings("unchecked")
            List<LatLng> points = (List<LatLng>) savedInstanceState.getSerializable("trace");
            for (LatLng point : points) {
                addPoint(point);
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("position-lat"), savedInstanceState.getDouble("position-lon")), savedInstanceState.getFloat("position-zoom")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the trace, the unit flag and, when the map exists, the camera target and zoom, under
     * the keys that restoreTrace reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        outstate.putSerializable("trace", trace);
        outstate.putBoolean("metric", metricUnits);
        if (mMap != null) {
            outstate.putDouble("position-lon", mMap.getCameraPosition().target.longitude);
            outstate.putDouble("position-lat", mMap.getCameraPosition().target.latitude);
            outstate.putFloat("position-zoom", mMap.getCameraPosition().zoom);
        }
        super.onSaveInstanceState(outstate);
    }

    /**
     * init needs the activity created by super.onCreate, so it runs afterwards even when the saved
     * state had to be dropped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (BadParcelableException e) {
            // saved state that can no longer be unparceled is discarded
        }
        init();
    }

    /**
     * Needs mMap. Each vertex after the first adds a segment from the previous top of trace and
     * adds that segment's spherical length in metres to distance; two points 100 m apart leave
     * distance at 100 and one entry in lines. The label is refreshed afterwards.
     */
    void addPoint(LatLng point) {
        if (!trace.isEmpty()) {
            lines.push(mMap.addPolyline(new PolylineOptions()
                    .color(COLOR_LINE)
                    .width(LINE_WIDTH)
                    .add(trace.peek(), point)));

            distance += SphericalUtil.computeDistanceBetween(point, trace.peek());
        }

        points.push(drawMarker(point));
        trace.push(point);

        updateValueLabel();
    }

    /**
     * mMap.clear removes every marker, line and polygon on the map, not only the trace. The stacks
     * are then emptied without removing their items one by one.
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
     * Pops in the reverse of addPoint's order: first the marker, then the vertex, subtracting the
     * segment back to the new top, then the segment itself. Removing the only vertex subtracts
     * nothing, since lines is already empty.
     */
    private void removeLast() {
        if (!trace.isEmpty()) {
            points.pop().remove();
            LatLng lastPoint = trace.pop();
            if (!trace.isEmpty()) {
                distance -= SphericalUtil.computeDistanceBetween(lastPoint, trace.peek());
            }
            if (!lines.isEmpty()) {
                lines.pop().remove();
            }

            updateValueLabel();
        }
    }

    /**
     * Order matters: mMap and the marker icon are set before any parked state is replayed through
     * addPoint, which needs both.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        marker = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        if (pendingState != null) {
            restoreTrace(pendingState);
            pendingState = null;
        }
        // The mapView value from the settings store is applied and written back first. Later,
        // typeMap from TYPE_MAP3 overrides it, unless the intent is ACTION_VIEW.
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        int mapView = prefs.getInt("mapView", GoogleMap.MAP_TYPE_NORMAL);
        changeView(mapView);

        // Tapping any marker adds a trace vertex at its position. Returning true consumes the tap,
        // so the default info window and camera move do not happen.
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
                getCurrentLocation(new MyLocationCallback());
                return true;
            }

            // If the last fix lies within 0.5 m of the camera centre, a vertex is added there;
            // otherwise the camera moves to the fix at zoom 16. With no fix yet nothing happens,
            // because getCurrentLocation passes mLastLocation, which may be null.
            class MyLocationCallback implements CallbackLocation {
                @Override
                public void gotLocation(Location location) {
                    if (location != null) {
                        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());

                        double dist = SphericalUtil.computeDistanceBetween(currentPosition, mMap.getCameraPosition().target);
                        if (dist < 0.5) {
                            Toast.makeText(GPSAreaActivity.this, R.string.marker_on_current_location, Toast.LENGTH_SHORT).show();
                            addPoint(currentPosition);
                        } else {
                            moveCamera(currentPosition);
                        }
                    }
                }
            }
        });
        // The inner check repeats the platform permission test before the my-location layer is
        // enabled; inside this branch it passes, since both permissions are granted.
        if(hasLocationPermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
        // Keeps the map controls clear of the system bars: a side navigation bar in landscape
        // becomes right padding, and otherwise the bar height becomes bottom padding.
        if (Build.VERSION.SDK_INT >= 19) {
            if (navBarOnRight) {
                mMap.setPadding(drawerSize, statusbar, navBarHeight, 0);
            } else {
                mMap.setPadding(0, statusbar, 0, navBarHeight);
            }
        }

        // An ACTION_VIEW intent passes its URI to Utils4GPSAreaContants.loadFromUri and returns
        // early. For that launch, typeMap, the gesture and zoom settings, the initial location
        // lookup and isShowAds are all skipped.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri data = getIntent().getData();
            Utils4GPSAreaContants.loadFromUri(data,this);
                return;
        }

        mMap.setMapType(typeMap);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // This first lookup builds the API client. mLastLocation is still null at this point, so
        // nothing moves yet. When a fix is passed later, the camera moves only if the zoom is 2 or
        // less, which keeps a restored view in place.
        getCurrentLocation(new CallbackLocation() {
            @Override
            public void gotLocation(Location location) {
                if (location == null) {
                    return;
                }
                if (mMap.getCameraPosition().zoom <= 2) {
                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        });

        isShowAds = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The "POINT" extra is a list of points with string coordinates that replaces the
            // trace. clearAll runs only when the map exists, and addPoint also needs the map.
            case 201:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<Point> mPointList = (ArrayList<Point>) data.getSerializableExtra("POINT");
                    int size = mPointList.size();
                    if (size > 0) {
                        if (mMap != null) {
                            clearAll();
                        }
                        for (int index = 0; index < size; index++) {
                            addPoint(new LatLng(Double.valueOf(mPointList.get(index).getLatitude()), Double.valueOf(mPointList.get(index).getLongitude())));
                        }
                    }
                }
                break;
            // The "DATA" extra becomes typeMap. The literals match the GoogleMap type constants
            // used in onCreateOptionsMenu (1 normal, 2 satellite, 3 terrain, 4 hybrid), and
            // typeMapItem must already have been created by onCreateOptionsMenu. A missing extra
            // gives 0, which changes no icon.
            case 205:
                if (resultCode == RESULT_OK && data != null) {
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

            // Runs for any result code from the settings dialog. The camera moves only when a fix
            // is already known and the zoom is 2 or less.
            case REQUEST_CHECK_SETTINGS:
                getCurrentLocation(new CallbackLocation() {
                    @Override
                    public void gotLocation(Location location) {
                        if (location == null) {
                            return;
                        }
                        if (mMap.getCameraPosition().zoom <= 2) {
                            moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    }
                });
                break;
        }
    }

    /**
     * With both permissions granted, a non-null callback builds and connects the client, only
     * while mGoogleApiClient is still null, and gets the last fix (null before the first one);
     * fixes then arrive through onLocationChanged. Without permission on API 23 and up, the
     * callback is kept and both location permissions are requested. Below API 23 without
     * permission, nothing happens.
     */
    private void getCurrentLocation(CallbackLocation callback) {
        if (hasLocationPermission()) {
            if(callback!=null && mGoogleApiClient==null) {
                buildGoogleApiClient();
            }
            if (callback != null) {
                callback.gotLocation(mLastLocation);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lastCallbackLocation = callback;
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Default zoom is 16; mMap must be non-null.
     */
    public void moveCamera(LatLng position) {
        moveCamera(position, 16);
    }

    private void moveCamera(LatLng position, float zoom) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    /**
     * The label is refreshed first. When the new mode is not AREA, the filled polygon drawn by
     * getFormattedString is removed from the map.
     */
    private void changeType(MeasureType type) {
        this.type = type;
        updateValueLabel();
        if(type!= MeasureType.AREA) {
            if(areaOverlay!=null)
                areaOverlay.remove();
        }
    }

    /**
     * The value is persisted even when the map is not ready, so the choice still applies on the
     * next launch.
     */
    private void changeView(int viewType) {
        if (mMap != null) {
            mMap.setMapType(viewType);

        }
        getSharedPreferences("settings", MODE_PRIVATE).edit().putInt("mapView", viewType).commit();
    }

    /**
     * The single filled polygon for the trace. getFormattedString replaces it on each AREA call,
     * and changeType removes it when the mode leaves AREA.
     */
    private Polygon areaOverlay;
    private Marker drawMarker(LatLng position) {
        return mMap.addMarker(new MarkerOptions().position(position).flat(true).anchor(0.5f, 0.5f).icon(marker));
    }

    /**
     * Shows the editor's area in sUnit whatever the measure mode. The null check lets it run
     * before init has found valueTv, but sUnit must already be set by loadConfig.
     */
    void updateValueLabel() {
        if(valueTv!=null) {
            valueTv.setText(getString(R.string._area) + ": " + formatValue(Calculator.convertUnit(area, sUnit), sUnit) + sUnit.getName());
        }
    }

    /**
     * Goes on only when both permissions are now granted, as getCurrentLocation requires before
     * it builds the client; otherwise it would ask again. On denial, or approximate location
     * alone, the camera falls back to the position that onDestroy saved.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (hasLocationPermission()) {
            getCurrentLocation(lastCallbackLocation);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                mMap.setMyLocationEnabled(true);
            }
            return;
        }

        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        String lastLocation = prefs.getString("lastLocation", null);

        // The saved string has the form "lat#lng#zoom", as written by onDestroy; for example,
        // "10.5#106.7#16.0" moves the camera to 10.5,106.7 at zoom 16. Any other number of parts
        // is ignored, and unparsable numbers are printed.
        if (lastLocation != null && lastLocation.contains("#")) {
            String[] parts = lastLocation.split("#");
            try {
                if (parts.length == 3) {
                    moveCamera(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])), Float.parseFloat(parts[2]));
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    /**
     * Saves the camera as "lat#lng#zoom" for the permission-denied fallback. Location updates are
     * removed before the client is disconnected, so onLocationChanged stops being called for this
     * destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            CameraPosition pos = mMap.getCameraPosition();
            if (pos != null) {
                getSharedPreferences("settings", MODE_PRIVATE).edit().putString("lastLocation", pos.target.latitude + "#" + pos.target.longitude + "#" + pos.zoom).commit();
            }
        }
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    private TrackerGPS gpsTracker;

    /**
     * Requires both coarse and fine permission, so granting only approximate location counts as no
     * permission here.
     */
    private boolean hasLocationPermission() {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Undoes the last marker-trace vertex through removeLast on the activity it was given.
     */
    class RemoveLastClickListener implements View.OnClickListener {
        GPSAreaActivity activity;

        RemoveLastClickListener(GPSAreaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.removeLast();
        }
    }

    /**
     * Cycles the mode on each tap of the value label. DISTANCE goes to AREA. AREA goes to
     * ELEVATION only when elevation is available and PRO_VERSION is true, and otherwise to
     * DISTANCE. ELEVATION goes to DISTANCE.
     */
    class MeasureToggleClickListener implements View.OnClickListener {
        final GPSAreaActivity activity;

        MeasureToggleClickListener(GPSAreaActivity activity) {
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
     * Cancels the dialog it is attached to.
     */
    class DialogCancelClickListener implements DialogInterface.OnClickListener {
        final Map3 activity;

        DialogCancelClickListener(Map3 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Opens the system location-source settings screen through the stored activity.
     */
    class LocationSourceClickListener implements DialogInterface.OnClickListener {
        final Map3 activity;

        LocationSourceClickListener(Map3 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Repeats the ad flow of the toolbar back arrow set up in init, so a change to one should be
     * made in both.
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
                }, GPSAreaActivity.this);
            } else if (InstertialUtils.isLoad == 2) {
                InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, GPSAreaActivity.this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * typeMapItem is captured here for the 205 branch of onActivityResult. Its icon is chosen from
     * the current typeMap, and an unknown value keeps the menu's default icon.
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
     * Tracks the my-location layer. It starts true, so the first tap on the menu item turns the
     * layer off.
     */
    private boolean isShowCurrent = true;

    /**
     * The current-location item toggles the my-location layer only when the map is ready and both
     * permissions are granted; otherwise the tap is ignored.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.acction_current:
                if (mMap != null && hasLocationPermission()
                        && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    if (!isShowCurrent) {
                        isShowCurrent = true;
                        mMap.setMyLocationEnabled(true);
                    } else {
                        isShowCurrent = false;
                        mMap.setMyLocationEnabled(false);
                    }
                }
                break;
            case R.id.action_units:
                // Dialog version of the unit chips, with acres added as id 5. Each radio button
                // stores its id in both preference stores as the chips do, dismisses the dialog,
                // reloads the units and refreshes the label.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_settings_area_units, null);

                builder.setView(view);

                RadioButton radkm2 = (RadioButton) view.findViewById(R.id.rad_km2);
                RadioButton radm2 = (RadioButton) view.findViewById(R.id.rad_m2);
                RadioButton radfit2 = (RadioButton) view.findViewById(R.id.rad_ft2);
                RadioButton radyd2 = (RadioButton) view.findViewById(R.id.rad_yd2);
                RadioButton radha = (RadioButton) view.findViewById(R.id.rad_ha);
                RadioButton radac = (RadioButton) view.findViewById(R.id.rad_ac);
                ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);

                AlertDialog alertDialog = builder.create();

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Pre-checks the radio button for the stored id; the default of 0 checks m².
                int area_num = sharedPreferences.getInt("TYPE_AREA_UNIT", 0);
                switch (area_num) {
                    case 0:
                        radkm2.setChecked(false);
                        radm2.setChecked(true);
                        radfit2.setChecked(false);
                        radyd2.setChecked(false);
                        radha.setChecked(false);
                        radac.setChecked(false);
                        break;
                    case 1:
                        radkm2.setChecked(false);
                        radm2.setChecked(false);
                        radfit2.setChecked(false);
                        radyd2.setChecked(false);
                        radha.setChecked(true);
                        radac.setChecked(false);
                        break;
                    case 2:
                        radkm2.setChecked(true);
                        radm2.setChecked(false);
                        radfit2.setChecked(false);
                        radyd2.setChecked(false);
                        radha.setChecked(false);
                        radac.setChecked(false);
                        break;
                    case 3:
                        radkm2.setChecked(false);
                        radm2.setChecked(false);
                        radfit2.setChecked(true);
                        radyd2.setChecked(false);
                        radha.setChecked(false);
                        radac.setChecked(false);
                        break;
                    case 4:
                        radkm2.setChecked(false);
                        radm2.setChecked(false);
                        radfit2.setChecked(false);
                        radyd2.setChecked(true);
                        radha.setChecked(false);
                        radac.setChecked(false);
                        break;
                    case 5:
                        radkm2.setChecked(false);
                        radm2.setChecked(false);
                        radfit2.setChecked(false);
                        radyd2.setChecked(false);
                        radha.setChecked(false);
                        radac.setChecked(true);
                        break;
                }

                radkm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radkm2.setChecked(true);
                        alertDialog.dismiss();

                        editor.putInt("TYPE_AREA_UNIT", 2);
                        editor.commit();

                        int unit = 2;
                        Config.getConfigStorage(GPSAreaActivity.this)
                                .edit()
                                .putInt("default_square_unit", unit)
                                .commit();

                        loadConfig();

                        updateAreaLabel();
                    }
                });

                radm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radm2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 0);
                        editor.commit();

                        int unit = 0;
                        Config.getConfigStorage(GPSAreaActivity.this)
                                .edit()
                                .putInt("default_square_unit", unit)
                                .commit();

                        loadConfig();

                        updateAreaLabel();
                    }
                });

                radfit2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radfit2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 3);
                        editor.commit();

                        int unit = 3;
                        Config.getConfigStorage(GPSAreaActivity.this)
                                .edit()
                                .putInt("default_square_unit", unit)
                                .commit();

                        loadConfig();

                        updateAreaLabel();
                    }
                });

                radyd2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radyd2.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 4);
                        editor.commit();

                        int unit = 4;
                        Config.getConfigStorage(GPSAreaActivity.this)
                                .edit()
                                .putInt("default_square_unit", unit)
                                .commit();

                        loadConfig();

                        updateAreaLabel();
                    }
                });

                radha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radha.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 1);
                        editor.commit();

                        int unit = 1;
                        Config.getConfigStorage(GPSAreaActivity.this)
                                .edit()
                                .putInt("default_square_unit", unit)
                                .commit();

                        loadConfig();

                        updateAreaLabel();
                    }
                });

                radac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        radac.setChecked(true);
                        alertDialog.dismiss();
                        editor.putInt("TYPE_AREA_UNIT", 5);
                        editor.commit();

                        int unit = 5;
                        Config.getConfigStorage(GPSAreaActivity.this)
                                .edit()
                                .putInt("default_square_unit", unit)
                                .commit();

                        loadConfig();

                        updateAreaLabel();
                    }
                });

                alertDialog.show();
                break;
        }
        // Every item, handled or not, reports the event as consumed.
        return true;
    }
}
