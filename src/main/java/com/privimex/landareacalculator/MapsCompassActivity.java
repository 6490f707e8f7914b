/*
 * Shows a Google Map with a compass, a bubble level and the map centre's coordinates, and follows
 * the device's position. onCreate wires the views, sensors and map fragment. onMapReady then loads
 * the banner ad, turns on location features and starts a three-second timer whose ticks re-centre
 * the camera through getDeviceLocation. Accelerometer readings pass through lowPass and
 * getInclinations into a translate animation of the bubble, and changeCoordinate turns an azimuth
 * into the heading labels. A background thread posts to the handler every second, camera-idle
 * events refresh the coordinate labels, and several callbacks share the last-position fields that
 * a place search reads when it returns.
 */
package com.privimex.landareacalculator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privimex.landareacalculator.entrys.SensorListenerMaps;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The activity registers itself as the listener everywhere: with the map for ready, camera-idle
 * and my-location clicks, with SensorManager for sensor events, with the clickable views, and with
 * SensorListenerMaps, whose callbacks are changeCoordinate, updateRoll and updateMagnetic.
 */
public class MapsCompassActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, LocationListener, SensorEventListener, SensorListenerMaps.EditText, View.OnClickListener, GoogleMap.OnMyLocationClickListener {
    public EditText edtDes;
    /**
     * Latest known position as a LatLng. It is overwritten by the fused-location callback, the
     * first last-location fetch in onMapReady, onLocationChanged and taps on the my-location dot,
     * whichever runs last.
     */
    public LatLng mLastLatLng;
    public List<String> listStep;
    public Location location;
    public Location mLastKnownLocation;
    public String destination;
    /**
     * Origin coordinates, set only by the last-location fetch in onMapReady; onActivityResult
     * prefers them over mLastLatitude and mLastLongitude unless either one is exactly 0.
     */
    public double mOriginLat;
    public double mOriginLong;
    public Location currentLocation;
    public GoogleMap mMap;
    public TransformLocationMaps transformLocationMaps;
    public double mLastLatitude;
    public double mLastLongitude;
    public DateTime dateTime;
    public DateTimeFormatter localFormat, gmtFormat;
    public final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    public final DateTimeFormatter dayOfWeekFormat = DateTimeFormat.forPattern("EEE");
    public Marker marker;
    public static boolean isNetworkEnabled;
    public static boolean isGpsEnabled;
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    /**
     * One of the request codes that onRequestPermissionsResult handles.
     */
    private static final int REQUEST_ID_ACCESS_COURSE_FINE_LOCATION = 100;
    private TextView txtLat1, txtLon1, txtLat2, txtLon2, txtLat3, txtLon3, txtHanding, txtDirection, txtNumDirection;
    private Toolbar toolbar;
    private LinearLayout mLinearLayout;
    private ImageView imgLocationMaps, ivShowToolbar, ivBall;
    private LinearLayout llSMS, llShare;
    private Constant nameAddressModel;
    private View viewBundle;
    /**
     * Bubble offset in pixels where the previous animation ended; the next animation starts from
     * here so that successive moves join up.
     */
    private double startInclinationX, startInclinationY;
    /**
     * Latest offset computed by getInclinations; onSensorChanged negates it before animating and
     * before storing it as the next start.
     */
    private double currentInclinationX, currentInclinationY;
    /**
     * Counts the first camera moves in getDeviceLocation and stops increasing at 3, so the byte
     * cannot overflow.
     */
    private byte countTimes;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private SupportMapFragment mMapFragment;
    private AdView adView;
    private LinearLayout adContainer;
    /**
     * Becomes true on the first last-location callback in getDeviceLocation; until then, back and
     * up navigation finish at once without trying an interstitial.
     */
    private boolean isShowAds;
    private CountDownTimer countDownTimer;
    /**
     * This is the SensorListenerMaps helper that drives the compass arrow and needle views, not
     * the system SensorManager, which initView fetches separately.
     */
    private SensorListenerMaps sensorManager;

    // Runs once per second, driven by the background thread below
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // If formatting the clock strings throws, the exception is printed and the location
            // step below still runs.
            try {
                dateTime = new DateTime();
                String timeLocal = getString(R.string.local) + " " + dateTime.toString(localFormat);
                String timeGMT = getString(R.string.GMT) + " " + dateTime.toString(gmtFormat);
                String fullDateOfWeek = dateTime.toString(dayOfWeekFormat).toUpperCase()
                        + " " + dateTime.toString(dateFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Creates TransformLocationMaps lazily and copies its location into currentLocation,
            // but only while MapCompassFragment reports both GPS and network as enabled; once
            // currentLocation holds a non-null value, later ticks keep it.
            if (MapCompassFragment.isGpsEnabled && MapCompassFragment.isNetworkEnabled) {
                if (transformLocationMaps == null) {
                    transformLocationMaps = new TransformLocationMaps(getApplicationContext());
                }
                if (currentLocation == null && transformLocationMaps.getLocation() != null) {
                    currentLocation = transformLocationMaps.getLocation();
                }
            }
            // Returning false lets Handler go on to its own handleMessage, which a plain Handler
            // leaves empty.
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_maps);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both formatters print hours, minutes and seconds, but the second is pinned to UTC, so
        // 14:05:09 local time in a UTC+7 zone prints as 07:05:09 there.
        localFormat = DateTimeFormat.forPattern("HH:mm:ss");
        gmtFormat = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // The ad listener set in onMapReady later shows or hides this container.
        adContainer.addView(adView);
        checkPermission();
        // initAutoComplete assigns mMapFragment and requests the map before initData runs;
        // initData relies on this to avoid asking for the map a second time.
        initAutoComplete();
        mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(this);
        // locationRequest and locationCallback are built here, and onMapReady uses them when it
        // requests location updates.
        initGgMapLocationCallback();
        initView();
        // initViewAction attaches a listener to imgLocationMaps, which initView assigns, so these
        // two calls must stay in this order.
        initViewAction();
        initData();

    }

    private boolean isLoaded;
    @Override
    public void onBackPressed() {
        // isLoad selects the interstitial: 1 calls showInsterstitialAdFB, 2 calls
        // showInsterstitialAd, and any other value finishes at once. In the two ad cases the
        // activity finishes only when the ad's close callback fires.
        if (isShowAds) {
            if (InstertialUtils.isLoad==0){
                finish();
            }else if (InstertialUtils.isLoad==1){
                InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, this);
            }else if (InstertialUtils.isLoad==2){
                InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, this);
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    private void initView() {
        txtLat1 = findViewById(R.id.tv_lat1);
        txtLon1 = findViewById(R.id.tv_lon1);
        txtLat2 = findViewById(R.id.tv_lat2);
        txtLon2 = findViewById(R.id.tv_lon2);
        txtLat3 = findViewById(R.id.tv_lat3);
        txtLon3 = findViewById(R.id.tv_lon3);
        txtHanding = findViewById(R.id.tv_handing);
        mLinearLayout = findViewById(R.id.ll_my_location);
        ivShowToolbar = findViewById(R.id.iv_show_title);
        ImageView arrowView = findViewById(R.id.iv_compass_map);
        llSMS = findViewById(R.id.ll_sms);
        llShare = findViewById(R.id.ll_share);
        llSMS.setOnClickListener(this);
        llShare.setOnClickListener(this);
        imgLocationMaps = findViewById(R.id.iv_location_map);
        ivBall = findViewById(R.id.iv_ball_maps);
        txtDirection = findViewById(R.id.tv_direction_map);
        viewBundle = findViewById(R.id.rl_bundle);
        txtNumDirection = findViewById(R.id.tv_number_direction);
        // The helper receives this activity as both context and callback; its arrow and needle
        // views are assigned right after construction and before start is called.
        sensorManager = new SensorListenerMaps(this, this);
        sensorManager.arrowView = arrowView;
        sensorManager.ivNeedle = findViewById(R.id.iv_balance_map);

        // Seeds first-run defaults: when a stored value is missing or empty, the unit of measure
        // becomes METRIC and the magnetic setting becomes "magnetic", so both keys hold non-empty
        // values after this block.
        if (MapString.getSetting(this, Constant.UNIT_MEASURE) == null
                || MapString.getSetting(this, Constant.UNIT_MEASURE).equals("")) {
            MapString.saveSettings(this, Constant.UNIT_MEASURE, Constant.METRIC);
        }
        if (MapString.getSetting(this, "magnetic") == null
                || MapString.getSetting(this, "magnetic").equals("")) {
            MapString.saveSettings(this, "magnetic", "magnetic");
        }

        // Registers for orientation, accelerometer and magnetic events at game rate, though
        // onSensorChanged acts only on accelerometer events. onDestroy removes all three
        // registrations together with unregisterListener(this).
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor mOrientation = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Sensor mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mMagnetic = mSensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(this, mOrientation,
                SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mAccelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mMagnetic,
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.start();

        askPerLocation();

    }

    private void initGgMapLocationCallback() {
        // initialize location request object
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // High accuracy with an interval of 0 asks for fixes as often as the provider can deliver
        // them.
        locationRequest.setInterval(0);

        // initialize location callback object
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult == null) {
                    return;
                }

                // Walks every location in the batch, so the last non-null entry is the one left in
                // the fields.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        mLastLatitude = location.getLatitude();
                        mLastLongitude = location.getLongitude();
                        mLastLatLng = new LatLng(mLastLatitude, mLastLongitude);
                    }
                }
            }
        };
    }

    private void initAutoComplete() {
        // Places is initialised at most once per process. The map fragment is then looked up and
        // asked for the map, which leads to onMapReady.
        if (!Places.isInitialized()) {
            Places.initialize(this, getString(R.string.google_maps_key), Locale.getDefault());
        }

        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        if (mMapFragment != null) mMapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        sensorManager.stop();
        // Removing location updates and cancelling the timer stops the callbacks that move the
        // camera on mMap.
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        if (countDownTimer != null) countDownTimer.cancel();
        // Interrupting the sleeping clock thread makes its loop return; clearing the handler
        // afterwards drops any tick the thread had already posted.
        thread.interrupt();
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
    @Override
    public void onPause() {
        // Forwards the pause to the map fragment before the activity's own pause.
        if (mMapFragment != null) mMapFragment.onPause();
        super.onPause();
    }
    /**
     * Requests fine location with code 123, but only on Android 6.0 and later, where runtime
     * permissions exist; the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionLocation = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]
                                {Manifest.permission.ACCESS_FINE_LOCATION},
                        123);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coordinate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isShowAds) {
                    if (InstertialUtils.isLoad==0){
                        finish();
                    }else if (InstertialUtils.isLoad==1){
                        InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, this);
                    }else if (InstertialUtils.isLoad==2){
                        InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                finish();
                            }
                        }, this);
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
                return true;

            case R.id.action_type_map:
                if(mMap != null){
                    // Cycles the map type from NORMAL to TERRAIN to SATELLITE to HYBRID and back
                    // to NORMAL. Because onMapReady starts in HYBRID, the first tap shows NORMAL;
                    // any other type is left as it is.
                    int currentMapTypeIndex = mMap.getMapType();
                    if(currentMapTypeIndex == GoogleMap.MAP_TYPE_HYBRID)
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    else if(currentMapTypeIndex == GoogleMap.MAP_TYPE_TERRAIN)
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    else if(currentMapTypeIndex == GoogleMap.MAP_TYPE_NORMAL)
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    else if(currentMapTypeIndex == GoogleMap.MAP_TYPE_SATELLITE)
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                return true;
            default:
                // Items not handled above are still reported as consumed.
                return true;

        }
    }



    /**
     * Replaces everything on the map with a red, 8-pixel geodesic polyline through the decoded
     * points, centres the camera on the first point at zoom 12 and marks the last point. It needs
     * mMap to be set and at least one decoded point, because get(0) throws on an empty list; with
     * a single point, start and end are the same.
     */
    public void drawPath(String encodedPolyline) {
        if (mMap != null) mMap.clear();

        List<LatLng> decodePath = GoogleDirectionMap.decodePoly(encodedPolyline);

        // Draw Line
        PolylineOptions polyLineOptions = new PolylineOptions();
        polyLineOptions.color(Color.RED);
        polyLineOptions.width(8.0f);
        polyLineOptions.geodesic(true);
        for (int i = 0 ; i < decodePath.size(); i++)
            polyLineOptions.add(decodePath.get(i));
        mMap.addPolyline(polyLineOptions);

        // Set Camera to start point of direction
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(decodePath.get(0))
                .zoom(12)
                .build();
        // The camera jumps to the start at once, and the animateCamera call below targets the same
        // position.
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Mark end point of direction
        mMap.addMarker(new MarkerOptions().position(new LatLng
                (decodePath.get(decodePath.size() - 1).latitude,
                decodePath.get(decodePath.size() - 1).longitude)));
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void navigateRoad(double lat, double lon) {
        if (destination != null) {
            String origin = lat + "," + lon;

        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only once the map exists, because the camera position comes from mMap;
        // mLastKnownLocation may still be null at this point.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(outState);
        }
    }
    /**
     * Requests fine location with code 1 on Android 6.0 and later when it has not yet been
     * granted.
     */
    private void askPerLocation() {
        int permissionLocation = ContextCompat.checkSelfPermission(MapsCompassActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }
    /**
     * The cast truncates rather than rounds, so an azimuth of 359.7 shows as 359°.
     */
    private void updateHanging(float azimuth) {
        try {
            int valueCurrent = (int) azimuth;
            txtHanding.setText(String.valueOf(valueCurrent) + "\u00B0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the view from current to target, both given as {x, y} in pixels, over de milliseconds.
     * fillAfter keeps the view at the target when the animation ends, which is why the next call
     * starts from the stored end point.
     */
    private static void animate(View view, double[] current, double[] target, int de) {
        try {
            float from0 = (float) current[0];
            float to0 = (float) target[0];
            float from1 = (float) current[1];
            float to1 = (float) target[1];
            TranslateAnimation mAnimation = new TranslateAnimation(from0, to0, from1, to1);
            mAnimation.setDuration(de);
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);
            view.startAnimation(mAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        ivShowToolbar.setImageResource(R.drawable.ic_expand);
        nameAddressModel = new Constant(this);
        // initAutoComplete has already looked up the fragment and requested the map, so
        // mapRequested is normally true and the map is not requested twice.
        boolean mapRequested = mMapFragment != null;
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        if (mMapFragment != null && !mapRequested) {
            mMapFragment.getMapAsync(this);
        }
        try {
            // Starting a thread that has already started throws IllegalThreadStateException, which
            // is caught and printed here.
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        mMap.setOnCameraIdleListener(this);

        mMap.getUiSettings().setCompassEnabled(true);
        // Rotation is turned off here, but when permission is granted setupGoogleMapScreenSettings
        // runs later and enables all gestures again.
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed ad load hides the banner container, and a successful load shows it.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

        // Everything below, including location updates and the re-centring timer, runs only when
        // fine location is already granted. Otherwise the map stays in this basic state until a
        // permission grant calls getMapAsync and this method runs again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);

            mFusedLocationProviderClient =
                    LocationServices.getFusedLocationProviderClient(this);

            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                        }
                    });
            setupGoogleMapScreenSettings(mMap);
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {

                }
            });

            mMap.setOnMyLocationClickListener(this);

            // The inner check also requires coarse location; without it, fine location is
            // requested again with code 100.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission
                    (this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationProviderClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // On Android versions below 6.0 the fetched location is ignored.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (location != null) {
                                        mLastKnownLocation = location;

                                        mLastLatitude = mLastKnownLocation.getLatitude();
                                        // The origin that place searches use is taken only here,
                                        // from this fetch.
                                        mOriginLat = mLastKnownLocation.getLatitude();
                                        mLastLongitude = mLastKnownLocation.getLongitude();
                                        mOriginLong = mLastKnownLocation.getLongitude();
                                        mLastLatLng = new LatLng(mLastLatitude, mLastLongitude);
                                        mMap.animateCamera(CameraUpdateFactory
                                                .newCameraPosition(new CameraPosition.Builder()
                                                        .target(mLastLatLng)
                                                        .zoom(12)
                                                        .build()));
                                        try {
                                            Geocoder geocoder = new Geocoder
                                                    (getApplicationContext(), Locale.getDefault());
                                            geocoder.getFromLocation(
                                                    mLastLatitude, mLastLongitude, 1).isEmpty();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_ID_ACCESS_COURSE_FINE_LOCATION);
            }

            // request location updates
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.getMainLooper());

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Any earlier timer is cancelled first, because onMapReady can run again after a
            // permission grant and two timers would both poll.
            if (countDownTimer != null) countDownTimer.cancel();
            // 5,600,000 ms of ticks at 3,000 ms apart gives roughly 1,870 calls to
            // getDeviceLocation over about 93 minutes; after that onFinish does nothing and
            // polling stops.
            countDownTimer = new CountDownTimer(5600000, 1000 * 3) {

                @Override
                public void onTick(long l) {
                    // Exceptions from a tick are swallowed, so one failure does not stop the
                    // timer.
                    try {
                        getDeviceLocation();
                    } catch (Exception ignore) {

                    }
                }

                @Override
                public void onFinish() {

                }
            };

            countDownTimer.start();
        }
    }

    /**
     * Calls checkPermission, which may start a request, and then enables the my-location layer on
     * Android 6.0 and later. setAllGesturesEnabled(true) switches every gesture on, which
     * overrides the rotation setting made earlier in onMapReady.
     */
    private void setupGoogleMapScreenSettings(GoogleMap mMap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
            mMap.setMyLocationEnabled(true);
        }

        UiSettings mUiSettings = mMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setAllGesturesEnabled(true);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100, 123 and 1, from onMapReady, checkPermission and askPerLocation, are all
        // acted on.
        switch (requestCode) {
            case REQUEST_ID_ACCESS_COURSE_FINE_LOCATION:
            case 123:
            case 1:
                // Only the first result is checked; each of the three requests asks for fine
                // location alone. A grant requests the map again, so onMapReady reruns and now
                // turns on the location features.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map_fragment);

                    if (mMapFragment != null) {
                        mMapFragment.getMapAsync(this);
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the Places autocomplete overlay and asks for id, name and coordinates; request
            // code 113 links the result to onActivityResult.
            case R.id.iv_search_maps:
                Intent intent = new Autocomplete
                        .IntentBuilder(AutocompleteActivityMode.OVERLAY
                        , Arrays.asList(Place.Field.ID
                        , Place.Field.NAME
                        , Place.Field.LAT_LNG))
                        .build(this);
                startActivityForResult(intent, 113);
                break;
            case R.id.rl_show_title:
                // isShown is true only when the view and all its ancestors are visible, so a
                // hidden ancestor sends this into the show branch.
                if (mLinearLayout.isShown()) {
                    mLinearLayout.setVisibility(View.GONE);
                    ivShowToolbar.setImageResource(R.drawable.ic_expand);
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    ivShowToolbar.setImageResource(R.drawable.ic_collasse);
                }
                break;
            case R.id.iv_zoom_in_maps:
                try {
                    if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomIn());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_zoom_out_maps:
                try {
                    if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomOut());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_share:
                try {
                    if (mMap != null) {
                        // Shares the camera centre, not the device position. Locale.US with %f
                        // gives six decimals and a dot, so 21.0285 becomes 21.028500 inside a map
                        // place link.
                        LatLng center = mMap.getCameraPosition().target;

                        String lat = String.format(Locale.US, "%f", center.latitude).replace(",", ".");
                        String lon = String.format(Locale.US, "%f", center.longitude).replace(",", ".");

                        String msg = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", lat, lon);

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_location)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_sms:
                if (mMap != null) {
                    // Uses the same coordinate text as the share case, placed in the sms_body
                    // extra of an SMS compose intent that has no recipient.
                    LatLng center = mMap.getCameraPosition().target;

                    String lat = String.format(Locale.US, "%f", center.latitude).replace(",", ".");
                    String lon = String.format(Locale.US, "%f", center.longitude).replace(",", ".");

                    String msg = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", lat, lon);

                    Intent SMSintent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    SMSintent.putExtra("sms_body", msg);
                    startActivity(SMSintent);
                }
                break;
        }
    }

    private void initViewAction() {
        RelativeLayout rlTitle = findViewById(R.id.rl_show_title);
        ImageView ivSearch = findViewById(R.id.iv_search_maps);
        ImageView zoomInMaps = findViewById(R.id.iv_zoom_in_maps);
        ImageView zoomOutMaps = findViewById(R.id.iv_zoom_out_maps);

        imgLocationMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new TransformLocationMaps, but the camera moves only if the
                // map is ready and getDeviceLocation has already stored a fix in location.
                transformLocationMaps = new TransformLocationMaps(getApplicationContext());
                if (mMap != null && location != null) {
                    try {
                        getDeviceLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ivSearch.setOnClickListener(this);
        zoomInMaps.setOnClickListener(this);
        zoomOutMaps.setOnClickListener(this);
        rlTitle.setOnClickListener(this);
    }


    /**
     * Asks the fused client for its last location and re-centres the camera there. The first three
     * non-null results zoom to 14; from the fourth on, the current zoom is kept so that user
     * zooming is not undone. A null result still sets isShowAds but moves nothing. mMap must
     * already be set.
     */
    public void getDeviceLocation() {
        mFusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        MapsCompassActivity.this.location = location;
                        isShowAds = true;
                        if (MapsCompassActivity.this.location != null) {
                            if (countTimes > 2) {
                                float zoomLevel = mMap.getCameraPosition().zoom;
                                mMap.animateCamera(CameraUpdateFactory
                                        .newLatLngZoom(new LatLng(location.getLatitude(),
                                                        location.getLongitude())
                                                , zoomLevel));

                            } else {
                                if (countTimes == 0 || countTimes == 1 || countTimes == 2) {
                                    countTimes++;
                                    mMap.animateCamera(CameraUpdateFactory
                                            .newLatLngZoom(new LatLng(location.getLatitude(),
                                                            location.getLongitude())
                                                    , 14f));
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Drives the clock handler: sleeps one second, then posts an empty message. An interrupt ends
     * the loop.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                // Message.obtain takes a message from the global pool instead of allocating a new
                // one each second.
                Message msg = Message.obtain();
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }
    });

    /**
     * Smoothed gravity vector. It is null until the first accelerometer event, and lowPass updates
     * it in place after that.
     */
    private float[] mGravity;

    /**
     * Exponential smoothing: each component moves alpha of the way toward the new reading. The
     * first call returns input itself, which becomes the stored array. With alpha 0.3, an old
     * value of 0 and a reading of 10 give 3, and a second 10 gives 5.1.
     */
    private float[] lowPass(float[] input, float[] output, float alpha) {
        if (output == null)
            return input;
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Normalises the gravity vector, then scales its x and y parts by half the space the ball has
     * inside the level's frame, giving a pixel offset. With a 300 px frame and a 40 px ball,
     * centerX is 150 - 20 = 130; a reading of (4.9, 0, 8.49) has a length of about 9.8, so x is
     * 0.5 and the X offset is -65. A zero vector divides 0 by 0 and yields NaN.
     */
    private void getInclinations() {
        double pp = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double x = mGravity[0];
        double y = mGravity[1];
        double z = mGravity[2];

        x /= pp;
        y /= pp;
        z /= pp;

        currentInclinationX = -Math.toDegrees(Math.asin(x));
        currentInclinationY = Math.toDegrees(Math.asin(y));
        int centerX = viewBundle.getWidth() / 2 - ivBall.getWidth() / 2;
        currentInclinationX = -centerX * x;
        currentInclinationY = centerX * y;
    }

    /**
     * Each time panning or zooming settles, refreshes three coordinate rows for the camera centre:
     * two through MapString formatters and one as plain decimals. The decimal row uses the default
     * locale, so 21.0285 shows as 21.028500°, or with a comma on locales that use one.
     */
    @Override
    public void onCameraIdle() {
        Double lat = mMap.getCameraPosition().target.latitude;
        Double lon = mMap.getCameraPosition().target.longitude;
        String[] lat2 = MapString.getFormattedLocationInDegree(lat, lon);
        txtLat3.setText(lat2[0]);
        txtLon3.setText(lat2[1]);
        txtLat2.setText(String
                .format("%f" + "\u00B0", lat));
        txtLon2.setText(String
                .format("%f" + "\u00B0", lon));

        String[] str = MapString.getFormattedLocationInDegree1(lat, lon);
        txtLat1.setText(str[0]);
        txtLon1.setText(str[1]);
    }

    /**
     * Copies the fix into the existing mLastKnownLocation with set, so that object must already be
     * assigned, as the onMapReady fetch does; it then updates the last coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mLastKnownLocation.set(location);
            mLastLatitude = location.getLatitude();
            mLastLongitude = location.getLongitude();
            mLastLatLng = new LatLng(mLastLatitude, mLastLongitude);
            new GeomagneticField((float) location.getLatitude(),
                    (float) location.getLongitude(),
                    (float) location.getAltitude(),
                    System.currentTimeMillis());
        }
    }

    private void updateCameraBearing(GoogleMap googleMap, float bearing) {
        if (googleMap == null)
            return;
        CameraPosition camPos = CameraPosition.builder(googleMap.getCameraPosition()).bearing(bearing).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
    }

    /**
     * Only accelerometer events act here. The values are cloned because the platform may reuse the
     * event's array; they are then smoothed, turned into an offset and animated over 210 ms. The
     * negated offset is kept as the next start point.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        if (type == Sensor.TYPE_ACCELEROMETER) {
            mGravity = lowPass(sensorEvent.values.clone(), mGravity, 0.3f);
            getInclinations();
            animate(ivBall, new double[]{startInclinationX, startInclinationY}, new double[]{-currentInclinationX, -currentInclinationY}, 210);
            startInclinationX = -currentInclinationX;
            startInclinationY = -currentInclinationY;
        }
    }

    @Override
    public void updateRoll(double x, double y) {

    }

    @Override
    public void updateMagnetic(double v) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Shows the truncated azimuth and picks one of eight compass labels, each about 45 degrees
     * wide; 100 falls between 67 and 112 and shows E, while 340 shows N. Values below 0 or above
     * 360 match no branch and leave the previous label. updateHanging then writes the heading
     * text.
     */
    @Override
    public void changeCoordinate(float azimuth) {
        txtNumDirection.setText("" + (int) azimuth);
        if ((azimuth >= 0 && azimuth < 23) || (azimuth <= 360 && azimuth > 337))
            txtDirection.setText("\u00B0" + "N");
        else if (azimuth > 292 && azimuth <= 337)
            txtDirection.setText("\u00B0" + "NW");
        else if (azimuth > 247 && azimuth <= 292)
            txtDirection.setText("\u00B0" + "W");
        else if (azimuth > 202 && azimuth <= 247)
            txtDirection.setText("\u00B0" + "SW");
        else if (azimuth > 157 && azimuth <= 202)
            txtDirection.setText("\u00B0" + "S");
        else if (azimuth > 112 && azimuth <= 157)
            txtDirection.setText("\u00B0" + "SE");
        else if (azimuth > 67 && azimuth <= 112)
            txtDirection.setText("\u00B0" + "E");
        else if (azimuth >= 23 && azimuth <= 67)
            txtDirection.setText("\u00B0" + "NE");
        updateHanging(azimuth);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 113:
                if (resultCode == RESULT_OK) {
                    // A chosen place sets destination from its name; when edtDes exists, the name
                    // goes through that field so the field and destination agree.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    if (edtDes != null) {
                        edtDes.setText(place.getName());
                        destination = edtDes.getText().toString();
                    } else {
                        destination = place.getName();
                    }

                    // The origin from onMapReady is preferred. If either part is exactly 0,
                    // because it was never set or the point lies on the equator or prime meridian,
                    // the latest tracked position is used instead.
                    if (mOriginLat != 0 && mOriginLong != 0) {
                        navigateRoad(mOriginLat, mOriginLong);
                    } else navigateRoad(mLastLatitude, mLastLongitude);
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Autocomplete.getStatusFromIntent(data);
                }
                break;
        }
    }

    /**
     * A tap on the my-location dot stores that fix as the latest position, just as the
     * fused-location callback does.
     */
    @Override
    public void onMyLocationClick(@NonNull Location location) {
        if (location != null) {
            mLastLatitude = location.getLatitude();
            mLastLongitude = location.getLongitude();
            mLastLatLng = new LatLng(mLastLatitude, mLastLongitude);
        }
    }

}
