/*
 * Runs a map screen that shows the camera centre in three coordinate formats, a clock ticking
 * about once a second, a compass heading readout and a bubble level driven by the accelerometer.
 * onCreateView sets things up in order: it asks for location permission, initialises Places and
 * finds the map fragment, builds the fused location request, binds views and registers sensors,
 * then starts the clock thread. When the map is ready and fine location is granted, onMapReady
 * centres on the last known location, installs the place-selection listener and starts location
 * updates. mLastLatitude, mLastLongitude and mLastLatLng are shared and overwritten by several
 * callbacks, while the origin pair is written in one place only. onDestroyView stops sensors and
 * location updates, and onDestroy stops the clock thread and drops queued ticks.
 */
package com.privimex.landareacalculator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.privimex.landareacalculator.entrys.SensorListenerMaps;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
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
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * One instance acts as map-ready, camera-idle, sensor, click, my-location-click and
 * SensorListenerMaps.EditText callback. onClick dispatches on the clicked view's id, so each
 * button needs a case below.
 */
public class MapCompassFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        LocationListener, SensorEventListener, SensorListenerMaps.EditText, View.OnClickListener,
        GoogleMap.OnMyLocationClickListener {
    /**
     * Replaced with the current time on every clock tick in handler.
     */
    public DateTime dateTime;
    /**
     * Bundle keys under which onSaveInstanceState stores the camera position and the last known
     * location.
     */
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    /**
     * Written only by the success listener in getDeviceLocation; the location button calls
     * getDeviceLocation only once this is non-null.
     */
    public Location location;
    /**
     * Null until onMapReady runs, which is why the click handlers test it before use.
     */
    public GoogleMap mMap;

    private Constant nameAddressModel;

    /**
     * Looked up in the activity's platform fragment manager in both initAutoComplete and initData.
     */
    private MapFragment mMapFragment;
    private LinearLayout mLinearLayout;
    private ImageView imgSMS;
    private ImageView imgShare;
    private AutocompleteSupportFragment fragDes;
    /**
     * The autocomplete widget's own input field; it stays null when fragDes is not found.
     */
    public EditText edtDes;
    public Marker marker;

    public TextView txtLocalTime;
    public TextView txtGmtTime;
    public TextView txtDay;
    private TextView txtLat1;
    private TextView txtLon1;
    private TextView txtLat2;
    private TextView txtLon2;
    private TextView txtLat3;
    private TextView txtLon3;
    private TextView txtHanding;
    private ImageView ivShowToolbar;
    private ImageView ivBall;
    /**
     * The one request code that onRequestPermissionsResult acts on.
     */
    private static final int REQUEST_ID_ACCESS_COURSE_FINE_LOCATION = 100;
    /**
     * Set from the selected place's name in onPlaceSelected and onActivityResult.
     */
    public String destination;

    /**
     * Static, so every instance shares it; handler fetches a location only when both flags are
     * true.
     */
    public static boolean isGpsEnabled;
    public static boolean isNetworkEnabled;
    public LatLng mLastLatLng;
    public Location mLastKnownLocation;
    /**
     * Overwritten by the location callback, the last-location listener, onLocationChanged and
     * onMyLocationClick, and used as the fallback origin when the origin pair is unset.
     */
    public double mLastLatitude;
    public double mLastLongitude;
    /**
     * Written only by the last-location listener in onMapReady. A value of zero counts as unset,
     * so a fix exactly on the equator or the prime meridian makes place selection fall back to the
     * last coordinates.
     */
    public double mOriginLat;
    public double mOriginLong;
    private LocationCallback locationCallback;
    public Location currentLocation;
    public TransformLocationMaps transformLocationMaps;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest locationRequest;

    private TextView txtDirection;
    private TextView txtNumDirection;
    /**
     * Pixel offset where the ball's previous animation ended, used as the start of the next one.
     */
    private double startInclinationX;
    private double startInclinationY;
    /**
     * Pixel offsets computed by getInclinations from the smoothed gravity vector.
     */
    private double currentInclinationX;
    private double currentInclinationY;
    /**
     * Smoothed accelerometer vector; it is null until the first accelerometer event and then holds
     * the array returned by lowPass.
     */
    private float[] mGravity;
    /**
     * Container whose width, together with the ball's width, sets how far the ball may travel.
     */
    private View viewBundle;
    public List<String> listStep;

    /**
     * Joda formatters are immutable and thread-safe, so one instance serves every tick.
     */
    public final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    public final DateTimeFormatter dayOfWeekFormat = DateTimeFormat.forPattern("EEE");

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread and can write to views.
     */
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            // getString needs an attached fragment and throws otherwise; the catch keeps a late
            // tick from crashing and lets the location step below still run.
            try {
                /*Local Time & GMT Time*/
                dateTime = new DateTime();
                // localFormat carries no zone and so uses the device's default zone, while
                // gmtFormat is pinned to UTC; both print the same instant.
                txtLocalTime.setText(getString(R.string.local) + " " + dateTime.toString(localFormat));
                txtGmtTime.setText(getString(R.string.GMT) + " " + dateTime.toString(gmtFormat));
                // The day abbreviation is upper-cased and followed by the date in dd.MM.yyyy.
                txtDay.setText(dateTime.toString(dayOfWeekFormat).toUpperCase() + " " + dateTime.toString(dateFormat));
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*Location*/
            if (isGpsEnabled && isNetworkEnabled) {
                if (transformLocationMaps == null) {
                    transformLocationMaps = new TransformLocationMaps(getActivity());
                }
                if (currentLocation == null) {
                    if (transformLocationMaps.getLocation() != null) {
                        currentLocation = transformLocationMaps.getLocation();
                    }
                }
            }
        }
    };

    /**
     * Sends one empty message about every second. handleMessage does not read msg.obj. The loop
     * ends when the thread is interrupted, which happens when the fragment is destroyed.
     */
    Thread thread = new Thread(new Runnable() {
        public void run() {
            while (true) {
                try {
                    // The sleep comes before the first send, so the clock fields stay as inflated
                    // for about one second after the thread starts.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }
    });

    /**
     * Declared after handler but read only inside handleMessage, which runs after construction, so
     * both are set by then.
     */
    public final DateTimeFormatter localFormat = DateTimeFormat.forPattern("HH:mm:ss");
    public final DateTimeFormatter gmtFormat = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);

    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_map_google, container, false);
        setHasOptionsMenu(true);
        // The request goes through the fragment with code 123, and onRequestPermissionsResult acts
        // only on code 100.
        checkPermission();
        // Must run before initData, which checks whether this call already found the map and
        // called getMapAsync.
        initAutoComplete();
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Builds the request and callback only; updates start in onMapReady.
        initGgMapLocationCallback();
        // Views must be bound before initData starts the clock thread, because its ticks write to
        // the time text views.
        initView(view);
        initViewAction(view);
        initData(view);
        return view;
    }

    /**
     * Binds the views, wires the SensorListenerMaps helper to this fragment, seeds two default
     * settings, registers three sensors, starts the helper and asks for location permission.
     */
    private void initView(View view) {
        txtLocalTime = view.findViewById(R.id.tv_local_time);
        txtGmtTime = view.findViewById(R.id.tv_gmt_time);
        txtDay = view.findViewById(R.id.tv_day);
        txtLat1 = view.findViewById(R.id.tv_lat1);
        txtLon1 = view.findViewById(R.id.tv_lon1);
        txtLat2 = view.findViewById(R.id.tv_lat2);
        txtLon2 = view.findViewById(R.id.tv_lon2);
        txtLat3 = view.findViewById(R.id.tv_lat3);
        txtLon3 = view.findViewById(R.id.tv_lon3);
        txtHanding = view.findViewById(R.id.tv_handing);
        mLinearLayout = view.findViewById(R.id.ll_my_location);
        ivShowToolbar = view.findViewById(R.id.iv_show_title);
        ImageView arrow = view.findViewById(R.id.iv_compass_map);
        imgSMS = view.findViewById(R.id.img_sms);
        imgShare = view.findViewById(R.id.iv_share_map);
        // Only these two buttons are wired here; initViewAction wires the rest to the same
        // onClick.
        imgSMS.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        ivBall = view.findViewById(R.id.iv_ball_maps);
        txtDirection = view.findViewById(R.id.tv_direction_map);
        viewBundle = view.findViewById(R.id.rl_bundle);
        txtNumDirection = view.findViewById(R.id.tv_number_direction);
        // The helper receives this fragment as its callback, and arrowView and ivNeedle are
        // assigned before start() is called.
        mainHandler = new SensorListenerMaps(getActivity(), this);
        mainHandler.arrowView = arrow;
        mainHandler.ivNeedle = view.findViewById(R.id.iv_balance_map);
        // A stored setting that is missing or empty gets the metric default; any non-empty value
        // is left as it is.
        if (MapString.getSetting(getActivity(), Constant.UNIT_MEASURE) == null || MapString.getSetting(getActivity(), Constant.UNIT_MEASURE).equals("")) {
            MapString.saveSettings(getActivity(), Constant.UNIT_MEASURE, Constant.METRIC);
        }
        // The same seeding rule applies to the "magnetic" key, whose default value is the string
        // "magnetic".
        if (MapString.getSetting(getActivity(), "magnetic") == null || MapString.getSetting(getActivity(), "magnetic").equals("")) {
            MapString.saveSettings(getActivity(), "magnetic", "magnetic");
        }
        SensorManager mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // All three sensors report to this fragment, but onSensorChanged acts only on
        // accelerometer events and drops the others.
        Sensor compass = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Sensor accelerometer;
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer;
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // SENSOR_DELAY_GAME asks for a fast rate, which suits the ball animation.
        mSensorManager.registerListener(this, compass, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        // Started last, after its views are assigned; onDestroyView stops it.
        mainHandler.start();
        askPerLocation();
    }

    /**
     * Interval 0 asks for fixes as fast as the provider can deliver them at high accuracy. For
     * each batch the callback keeps the last non-null location, overwriting the last coordinates
     * but never the origin pair or the camera.
     */
    private void initGgMapLocationCallback() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(0);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult != null) {
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            mLastLatitude = location.getLatitude();
                            mLastLongitude = location.getLongitude();
                            mLastLatLng = new LatLng(mLastLatitude, mLastLongitude);
                        }
                    }

                }
            }
        };
    }

    /**
     * Places is initialised once per process with the map key and the default locale. The
     * autocomplete fragment comes from this fragment's child manager, and requireView throws if it
     * has no view yet.
     */
    private void initAutoComplete() {
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), getString(R.string.google_maps_key), Locale.getDefault());
        }
        // The map lives in the activity's platform fragment manager, not in this fragment's child
        // manager. getMapAsync is called here, and in initData only when this found no map.
        mMapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map_fragment);
        fragDes = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.auto_frag_des);
        if (fragDes != null) {
            edtDes = fragDes.requireView().findViewById(R.id.places_autocomplete_search_input);
            // Selection handlers read the name and LAT_LNG fields, so those must stay in this
            // list.
            fragDes.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME,
                    Place.Field.PHOTO_METADATAS, Place.Field.LAT_LNG));
            fragDes.getView().findViewById(R.id.places_autocomplete_search_button).setVisibility(View.GONE);
            edtDes.setTextColor(getResources().getColor(R.color.colorGreen));
            // setTextSize with a bare number is in scaled pixels.
            edtDes.setTextSize(14);
        }
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the map fragment before this fragment's own pause.
        if (mMapFragment != null) {
            mMapFragment.onPause();
        }
        super.onPause();
    }

    /**
     * Created in initView and stopped in onDestroyView.
     */
    private SensorListenerMaps mainHandler;

    @Override
    public void onDestroyView() {
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // unregisterListener(this) removes this listener from every sensor it was registered on.
        sensorManager.unregisterListener(this);
        mainHandler.stop();
        // Pairs with requestLocationUpdates in onMapReady, using the same callback object.
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Interrupting wakes the sleep loop, which then returns; the thread lives until here, not
        // just until the view is gone.
        thread.interrupt();
        // Null removes every queued tick and Runnable on this handler; the delayed Runnable posted
        // in onMapReady uses a different Handler and is not affected.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkPermission() {
        // Runtime checks apply only from API 23; on older versions the manifest grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new
                        String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_coordinate, menu);
    }

    /**
     * Every item, matched or not, returns true, so no menu item reaches other handlers.
     */
    @SuppressLint("InflateParams")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_type_map) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            @SuppressLint("InflateParams")
            View content = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_detail_coordinate, null);
            builder.setView(content);
            builder.create().show();
        }
        return true;
    }

    /**
     * Clears every marker and polyline, draws the decoded path in red at width 8 as geodesic
     * segments, centres on the first point at zoom 12 and marks the last point. It expects a ready
     * map and a non-empty decoded list, because points.get(0) throws on an empty one.
     */
    public void drawPath(String encodedPath) {
        if (mMap != null) {
            mMap.clear();
        }
        List<LatLng> points = GoogleDirectionMap.decodePoly(encodedPath);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.RED);
        polylineOptions.width(8f);
        polylineOptions.geodesic(true);

        // Points are added in decoded order, so the line follows the route as encoded.
        for (int z = 0; z < points.size(); z++) {
            LatLng point = points.get(z);
            polylineOptions.add(point);
        }

        mMap.addPolyline(polylineOptions);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(points.get(0))
                .zoom(12)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // For a two-point path, the camera sits on the first point and the marker on the second.
        mMap.addMarker(new MarkerOptions().position(
                new LatLng(
                        points.get((points.size()) - 1).latitude,
                        points.get((points.size()) - 1).longitude)));
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void navigateRoad(double oLat, double oLong) {
        if (destination != null) {
            String directRoadMap = oLat + "," + oLong;
        }
    }

    /**
     * State is stored only once the map exists; mLastKnownLocation may still be null at that
     * point.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Requested through the activity, so the result goes to the activity's callback with code 1.
     */
    private void askPerLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * The cast truncates toward zero, so 89.7 is shown as 89°.
     */
    private void updateHanging(float curDegree) {
        try {
            if (curDegree < 180) {
                txtHanding.setText((int) curDegree + "°");
            } else {
                txtHanding.setText((int) curDegree + "°");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TranslateAnimation takes fromX, toX, fromY, toY in pixels relative to the view's laid-out
     * position. fillAfter keeps the view at the end offset, so the next call can start from there,
     * and a new startAnimation replaces one still running.
     */
    private static void animate(View imageView, double[] startPoint, double[] endPoint, final int duration) {
        try {
            TranslateAnimation ta = new TranslateAnimation((float) startPoint[0], (float) endPoint[0], (float) startPoint[1], (float) endPoint[1]);
            ta.setDuration(duration);
            ta.setFillEnabled(true);
            ta.setFillAfter(true);
            imageView.startAnimation(ta);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(View view) {
        ivShowToolbar.setImageResource(R.drawable.ic_expand);
        nameAddressModel = new Constant(getActivity());
        // Records whether initAutoComplete already found the map and called getMapAsync, so
        // onMapReady is not requested twice.
        boolean mapRequested = mMapFragment != null;
        mMapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map_fragment);
        if (mMapFragment != null && !mapRequested) {
            mMapFragment.getMapAsync(this);
        }
        try {
            // A Thread can be started once; if the view is recreated, start throws
            // IllegalThreadStateException, which is caught, and the first thread keeps ticking.
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mMap.setMyLocationEnabled(true);
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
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
            // Selecting a place clears the map, shows its name, stores it as destination and picks
            // the origin: the origin pair if both values are non-zero, otherwise the last
            // coordinates. For example, an origin of (0, 30) fails the test and falls back. The
            // camera then moves to the place at zoom 12, and a draggable marker replaces the
            // cleared one.
            fragDes.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(@NonNull final Place place) {
                    mMap.clear();
                    edtDes.setText(place.getName());
                    destination = edtDes.getText().toString();
                    if (mOriginLat != 0 && mOriginLong != 0) {
                        navigateRoad(mOriginLat, mOriginLong);
                    } else {
                        navigateRoad(mLastLatitude, mLastLongitude);
                    }

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition
                            (new CameraPosition.Builder().target(
                                    place.getLatLng())
                                    .zoom(12)
                                    .build()));
                    marker = mMap.addMarker(new MarkerOptions()
                            .position(place.getLatLng())
                            .draggable(true));
                }

                @Override
                public void onError(@NonNull Status status) {

                }
            });
            // Both fine and coarse grants are needed here; otherwise only fine location is
            // requested, with code 100, through the activity.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                mFusedLocationProviderClient.getLastLocation()
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // On API levels below 23 the result is received and ignored.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (location != null) {
                                        // The only place where the origin pair is written, so it
                                        // is the first last-known fix after the map is ready.
                                        mLastKnownLocation = location;
                                        mLastLatitude = mLastKnownLocation.getLatitude();
                                        mOriginLat = mLastLatitude;
                                        mLastLongitude = mLastKnownLocation.getLongitude();
                                        mOriginLong = mLastLongitude;
                                        mLastLatLng = new LatLng(mLastLatitude, mLastLongitude);
                                        CameraPosition cameraPosition = new CameraPosition
                                                .Builder()
                                                .target(mLastLatLng)
                                                .zoom(12)
                                                .build();
                                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                        // Geocoder errors, such as an IOException when the service
                                        // is unreachable, are printed and ignored.
                                        try {
                                            Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
                                            List<Address> addresses = geoCoder.getFromLocation
                                                    (mLastLatitude, mLastLongitude, 1);
                                            addresses.isEmpty();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_ID_ACCESS_COURSE_FINE_LOCATION);
            }
            // Fixes arrive on the main looper, so the callback writes the shared coordinates on
            // the same thread as the UI handlers.
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest,
                    locationCallback, Looper.getMainLooper());
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // After 500 ms, getDeviceLocation moves the camera to the cached last location; any
            // exception it throws is dropped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getDeviceLocation();
                    } catch (Exception ignored) {
                    }
                }
            }, 500);
        }
    }

    /**
     * Enables the compass, the my-location button and all gestures. On API levels below 23 the
     * my-location layer is not touched here, and checkPermission may start a request even though
     * the layer is enabled right after it.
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

    /**
     * A grant for code 100 requests the map again, so onMapReady runs a second time and installs
     * its listeners and location updates. An empty result, as on a cancelled request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_ACCESS_COURSE_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMapFragment != null) {
                        mMapFragment.getMapAsync(this);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zoom_in_maps:
                try {
                    if (mMap != null) {
                        mMap.animateCamera(CameraUpdateFactory.zoomIn());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_zoom_out_maps:
                try {
                    if (mMap != null) {
                        mMap.animateCamera(CameraUpdateFactory.zoomOut());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Each press builds a new TransformLocationMaps, replacing the one the handler uses.
            // getDeviceLocation runs only after an earlier call has stored a location.
            case R.id.iv_location_map:
                transformLocationMaps = new TransformLocationMaps(getActivity());
                if (mMap != null) {
                    if (location != null) {
                        try {
                            getDeviceLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // Cycles NORMAL → HYBRID → SATELLITE → TERRAIN → NORMAL; any other type, such as NONE,
            // is left unchanged.
            case R.id.iv_type_map:
                if (mMap != null) {
                    int type = mMap.getMapType();
                    if (type == GoogleMap.MAP_TYPE_NORMAL) {
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } else {
                        if (type == GoogleMap.MAP_TYPE_SATELLITE) {
                            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        } else {
                            if (type == GoogleMap.MAP_TYPE_TERRAIN) {
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            } else {
                                if (type == GoogleMap.MAP_TYPE_HYBRID) {
                                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.iv_search_maps:
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.OVERLAY, fields).build(getActivity());
                // The overlay's result comes back through onActivityResult with request code 113.
                startActivityForResult(intent, 113);
                break;

            case R.id.rl_show_title:
                // isShown is also false when an ancestor is hidden, and in that case the panel is
                // made visible.
                if (mLinearLayout.isShown()) {
                    mLinearLayout.setVisibility(View.GONE);
                    ivShowToolbar.setImageResource(R.drawable.ic_expand);
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    ivShowToolbar.setImageResource(R.drawable.ic_collasse);
                }
                break;

            // Shares the camera centre, not the device position. Locale.US %f prints six decimals
            // with a dot, so a centre of (48.8584, 2.2945) ends the link with 48.858400,2.294500.
            case R.id.iv_share_map:
                try {
                    if (mMap != null) {
                        CameraPosition camera = mMap.getCameraPosition();
                        LatLng target = camera.target;
                        Double lattitude = target.latitude;
                        String latString = String.format(Locale.US, "%f", lattitude);
                        Double longitude = target.longitude;
                        String longString = String.format(Locale.US, "%f", longitude);
                        String comma = ",";
                        String format = latString.replace(comma, ".");
                        String longLat = longString.replace(comma, ".");
                        String Formatted = String.format(Locale.US,
                                "http://www.google.com/maps/place/%s,%s", format, longLat);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Formatted);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_location)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.img_sms:
                // Same link format as share, sent to an SMS composer with no recipient and the
                // link in the sms_body extra.
                if (mMap != null) {
                    CameraPosition camera = mMap.getCameraPosition();
                    LatLng target = camera.target;
                    Double aDouble = target.latitude;
                    String latString = String.format(Locale.US, "%f", aDouble);
                    latString = latString.replace(",", ".");
                    Double aDouble2 = target.longitude;
                    String longString = String.format(Locale.US, "%f", aDouble2);
                    longString = longString.replace(",", ".");
                    String Formatted = String.format(Locale.US,
                            "http://www.google.com/maps/place/%s,%s", latString, longString);
                    Intent smsIntent;
                    smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    smsIntent.putExtra("sms_body", Formatted);
                    startActivity(smsIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the remaining buttons and the title bar to onClick; share and SMS are wired in
     * initView.
     */
    private void initViewAction(View view) {
        ImageView zoomIn = view.findViewById(R.id.iv_zoom_in_maps);
        ImageView zoomOut = view.findViewById(R.id.iv_zoom_out_maps);
        ImageView typeMap = view.findViewById(R.id.iv_type_map);
        ImageView ivLocation = view.findViewById(R.id.iv_location_map);
        ImageView iv_search_maps = view.findViewById(R.id.iv_search_maps);
        RelativeLayout rlShowTitle = view.findViewById(R.id.rl_show_title);
        iv_search_maps.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);
        typeMap.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        rlShowTitle.setOnClickListener(this);
    }

    /**
     * getLastLocation yields null when no fix is cached, and then nothing happens. Otherwise the
     * fix is stored in location and the camera animates to it at zoom 12, so mMap must already be
     * set.
     */
    @SuppressLint("MissingPermission")
    public void getDeviceLocation() {
        mFusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location locations) {
                        if (locations != null) {
                            location = locations;
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                    location.getLongitude()), 12));
                        }
                    }
                });
    }

    /**
     * Exponential smoothing that updates prev in place and returns it, while the first call
     * returns input itself to seed the state. With factor 0.3, a prev of 0 and an input of 10
     * gives 3, and a second input of 10 gives 5.1.
     */
    private float[] lowPass(float[] input, float[] prev, float smoothingFactor) {
        if (prev == null) {
            return input;
        }

        for (int i = 0; i < input.length; i++) {
            prev[i] = prev[i] + smoothingFactor * (input[i] - prev[i]);
        }

        return prev;
    }

    /**
     * Scales the unit gravity vector by the ball's travel radius. With a 300 px container and a 60
     * px ball the radius is 150 − 30 = 120, so gX = 0.5 gives X = −60. Both axes use this radius,
     * which comes from widths only, and the halves use integer division.
     */
    private void getInclinations() {
        double norm = Math.sqrt(this.mGravity[0] * this.mGravity[0] + this.mGravity[1] * this.mGravity[1] + this.mGravity[2] * this.mGravity[2]);
        double gX = ((double) this.mGravity[0]) / norm;
        double gY = ((double) this.mGravity[1]) / norm;
        double gZ = ((double) this.mGravity[2]) / norm;
        this.currentInclinationX = -Math.toDegrees(Math.asin(gX));
        this.currentInclinationY = Math.toDegrees(Math.asin(gY));
        double plusX = (double) ((viewBundle.getWidth() / 2) - (ivBall.getWidth() / 2));
        this.currentInclinationX = plusX * (-gX);
        this.currentInclinationY = gY * plusX;
    }

    /**
     * Runs whenever a pan or zoom settles. The decimal line uses String.format without a locale,
     * so its decimal separator follows the device locale.
     */
    @Override
    public void onCameraIdle() {
        Double latitude = mMap.getCameraPosition().target.latitude;
        Double longitude = mMap.getCameraPosition().target.longitude;
        String str1[] = MapString.getFormattedLocationInDegree(latitude, longitude);
        txtLat3.setText(str1[0]);
        txtLon3.setText(str1[1]);
        txtLat2.setText(String.format("%f°", latitude));
        txtLon2.setText(String.format("%f°", longitude));
        String str[] = MapString.getFormattedLocationInDegree1(latitude, longitude);
        txtLat1.setText(str[0]);
        txtLon1.setText(str[1]);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Copies the fix into the existing object rather than replacing the reference.
            this.mLastKnownLocation.set(location);
            this.mLastLatitude = location.getLatitude();
            this.mLastLongitude = location.getLongitude();
            this.mLastLatLng = new LatLng(this.mLastLatitude, this.mLastLongitude);
            GeomagneticField field = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis());
        }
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

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // event.values is cloned because the framework may reuse that array for later events.
            this.mGravity = lowPass(event.values.clone(), this.mGravity, 0.3f);
            getInclinations();
            double[] fArr = new double[]{this.startInclinationX, this.startInclinationY};
            // The end offset is the negated inclination, for example X = −60 gives an end of 60
            // px.
            double[] fArr2 = new double[]{-this.currentInclinationX, -this.currentInclinationY};
            animate(this.ivBall, fArr, fArr2, 210);
            // Storing the end as the next start keeps consecutive 210 ms animations continuous.
            this.startInclinationX = -this.currentInclinationX;
            this.startInclinationY = -this.currentInclinationY;
        }
    }

    @Override
    public void changeCoordinate(float azimuth) {
        // 23.0 exactly falls in NE, 337.0 in NW and 337.5 in N; a negative azimuth matches no
        // branch and leaves the previous text.
        txtNumDirection.setText("" + (int) azimuth);
        // There are eight 45° sectors centred on the compass points, and north wraps around 0/360.
        // Each lower bound is exclusive and meets the next sector's upper bound, so every azimuth
        // from 0 to 360 matches one branch. The number is truncated:
        // 359.9 shows as 359.
        if ((azimuth >= 0.0f && azimuth < 23.0f) || (azimuth <= 360.0f && azimuth > 337.0f)) {
            txtDirection.setText("°N");
        } else if (azimuth > 292.0f && azimuth <= 337.0f) {
            txtDirection.setText("°NW");
        } else if (azimuth > 247.0f && azimuth <= 292.0f) {
            txtDirection.setText("°W");
        } else if (azimuth > 202.0f && azimuth <= 247.0f) {
            txtDirection.setText("°SW");
        } else if (azimuth > 157.0f && azimuth <= 202.0f) {
            txtDirection.setText("°S");
        } else if (azimuth > 112.0f && azimuth <= 157.0f) {
            txtDirection.setText("°SE");
        } else if (azimuth > 67.0f && azimuth <= 112.0f) {
            txtDirection.setText("°E");
        } else if (azimuth >= 23.0f && azimuth <= 67.0f) {
            txtDirection.setText("°NE");
        }
        // Also writes the truncated degrees to the heading label.
        updateHanging(azimuth);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Required by SensorListenerMaps.EditText; roll and pitch values are ignored here.
     */
    @Override
    public void updateRoll(double r, double p) {
    }

    /**
     * Required by the same interface; the value is ignored.
     */
    @Override
    public void updateMagnetic(double m) {

    }

    /**
     * Handles the search overlay started with code 113. Unlike onPlaceSelected, it neither clears
     * the map nor moves the camera, and a cancelled search falls through both branches with no
     * effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 113:

                if (resultCode == Activity.RESULT_OK) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    edtDes.setText(place.getName());
                    destination = edtDes.getText().toString();
                    if ((mOriginLat != 0) && (mOriginLong != 0)) {
                        navigateRoad(mOriginLat, mOriginLong);
                    } else {
                        navigateRoad(mLastLatitude, mLastLongitude);
                    }
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                }
                break;
        }
    }

    /**
     * Updates the shared last coordinates but not the origin pair or the camera.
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
