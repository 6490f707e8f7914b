package com.privimex.landareacalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.CompassLaunchListener;
import app.ui.DistanceMapLaunchListener;
import app.ui.ResolutionResultListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsApi;

import java.util.ArrayList;
import java.util.Locale;
import android.content.pm.PackageManager;

// Fragment class representing a compass using sensors and location
public final class CompassFragment extends Fragment implements SensorEventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    // Location request used for location updates
    public LocationRequest locationRequest;

    // UI Elements
    public TextView latitudeText, longitudeText, magneticText, angleText, directionText, directionValueText, calibrateHintText;
    public ImageView compassImage, shareLocationImage, directionImage;
    public ImageButton calibrateButton;

    // Sensors and values
    public SensorManager sensorManager;
    /**
     * Only tested for null, as a sign that both sensors have reported. The heading math reads the
     * smoothed arrays, not these.
     */
    public float[] magnetometerValues, accelerometerValues;

    // Animation flags and current rotation
    public float currentAzimuth = 0;
    /**
     * Checked on every heading update: true rotates compassImage, false clears its animation.
     */
    public boolean animateCompass = true;

    // Tracker and listener/host objects
    public TurnLocationService gpsTracker;
    /**
     * Stays null when the activity doesn't implement OnCustomEventListener, because the cast
     * failure in onCreateView is caught.
     */
    public OnCustomEventListener compassHost; // Optional interface reference if CompassFragment is hosted in an activity

    // Fused location client and its callback
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback = new LocationCallback() {
        @SuppressLint("SetTextI18n")
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                // Every location in the batch overwrites the same two views, so the last entry is
                // the one left on screen.
                for (Location location : locationResult.getLocations()) {
                    // Get latitude and longitude
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    // Format with direction (N/S and E/W)
                    String latText = (latitude < 0 ? "S" : "N") + " " + Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
                    // By the same rule, longitude 0 shows as E.
                    String longText = (longitude < 0 ? "W" : "E") + " " + Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);

                    // Display lat/long in UI
                    latitudeText.setText(latText);
                    longitudeText.setText(longText);
                }
            }
        }
    };

    // Used to calculate smoothed compass rotation angle
    public float smoothedAzimuth = 0;

    // Indicates if device can provide orientation info
    public boolean hasOrientationSensors = false;
    public Sensor accelerometer;
    /**
     * Either may be null on hardware without that sensor.
     */
    public Sensor magnetometer;

    // Smoothed sensor values for filtering
    public float[] smoothedAccelerometer = new float[3];
    /**
     * Both start at zero, so a steady input reaches only 1 - 0.97^n of its value after n readings.
     * That is about 50% after 23 readings.
     */
    public float[] smoothedMagnetometer = new float[3];

    // Location Api client
    public GoogleApiClient locationApiClient;

    @SuppressLint({"MissingInflatedId", "ResourceType"})
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate layout for this fragment
        View view = inflater.inflate(R.layout.fragment_compass, container, false);

        // An activity that doesn't implement OnCustomEventListener throws ClassCastException
        // here; it is caught, so compassHost stays null.
        try {
            // Optional activity binding for interface callbacks
            compassHost = (OnCustomEventListener) getActivity();
        } catch (ClassCastException e) {
            // Ignored: Activity not implementing OnCustomEventListener interface
        }

        // Set up back button behavior
        ((ImageView) view.findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getActivity().finish(); // Finish activity
            }
        });

        // Initialize location tracker and fused location client
        gpsTracker = new TurnLocationService(getActivity());
        Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        getActivity().getPackageName();

        // Compass UI references
        compassImage = (ImageView) view.findViewById(R.id.imageViewCompass);
        calibrateHintText = view.findViewById(R.id.calibratePromotTextView);
        calibrateButton = view.findViewById(R.id.calibrateButton);

        // Sensor manager initialization
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Check if essential sensors exist
        if (accelerometer != null && magnetometer != null) {
            // onResume registers the two sensors again only when both are present.
            hasOrientationSensors = true;
        }

        // Navigation button click listeners
        view.findViewById(R.id.ll_left).setOnClickListener(new CompassLaunchListener(this));
        ((View) view.findViewById(R.id.ll_ditance)).setOnClickListener(new DistanceMapLaunchListener(this));

        // TextViews for location display
        latitudeText = view.findViewById(R.id.tv_lt_home);
        longitudeText = view.findViewById(R.id.tv_long_home);

        // Interactive elements for direction/sharing
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sb_direction);
        magneticText = (TextView) view.findViewById(R.id.compass_tv_magnetic);
        shareLocationImage = (ImageView) view.findViewById(R.id.ll_compass_share_location);
        directionImage = view.findViewById(R.id.iv_direction);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_all_sb);


        // Remove ads button
        ((ImageView) view.findViewById(R.id.iv_remove_ads)).setOnClickListener(this);

        // Direction text display
        directionText = (TextView) view.findViewById(R.id.tvDirection);
        angleText = (TextView) view.findViewById(R.id.tv_angle);

        // Register sensors for sensor fusion
        SensorManager sensorManager2 = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor mRotationSensor = sensorManager2.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        Sensor mAccelerometer = sensorManager2.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mField = sensorManager2.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Orientation events (type 3) fall to the default branch of onSensorChanged. A sensor
        // missing on the device is null here, and registering null registers nothing.
        sensorManager2.registerListener(this, mRotationSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager2.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager2.registerListener(this, mField, SensorManager.SENSOR_DELAY_GAME);

        // Angle value display
        directionValueText = (TextView) view.findViewById(R.id.tv_direction_value);


        // Click listeners for sharing/direction
        shareLocationImage.setOnClickListener(this);
        directionImage.setOnClickListener(this);

        // Setup location request parameters
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Request location permission (Android 6.0+)
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // When permission is requested, the API client isn't built in this pass.
            // onRequestPermissionsResult only calls super, so building waits for a later
            // onCreateView.
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 123);
        } else if (locationApiClient == null) {
            // Lazy build location API client
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity());
            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            locationApiClient = builder.build();
            locationApiClient.connect(); // Connect client

            // Define location request settings
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10L); // Interval
            locationRequest.setSmallestDisplacement(0.0F);
            locationRequest.setFastestInterval(5L);  // Fastest interval

            // Prepare request for location settings check
            ArrayList<LocationRequest> requests = new ArrayList<>();
            requests.add(locationRequest);
            SettingsApi settingsApi = LocationServices.SettingsApi;
            GoogleApiClient client = locationApiClient;
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addAllLocationRequests(requests).setAlwaysShow(true).build();

            // Wrap status listener
            ResolutionResultListener factory = new ResolutionResultListener(this);

            // Attach the result listener; it runs later, on the main looper
            settingsApi.checkLocationSettings(client, settingsRequest).setResultCallback(factory);
        }

        return view;
    }

    // Start receiving location updates when fragment resumes
    @Override
    public final void onResume() {
        super.onResume();
        // Balanced by the removal in onPause, so updates run only while the fragment is resumed.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, this.locationCallback, null);
        }

        // Register orientation sensors if available
        if (this.hasOrientationSensors) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] smoothed;

        // Handle sensor value changes and smooth signals
        switch (event.sensor.getType()) {
            case 1: // Accelerometer
                smoothed = smoothedAccelerometer;
                // Low-pass filter; 0.029999971 is 1 - 0.97 in float. E.g. old value 0 and reading
                // 9.81 give 0.294.
                smoothed[0] = 0.97F * smoothed[0] + 0.029999971F * event.values[0];
                smoothed[1] = 0.97F * smoothed[1] + 0.029999971F * event.values[1];
                smoothed[2] = 0.97F * smoothed[2] + 0.029999971F * event.values[2];
                break;
            case 2: // Magnetometer
                smoothed = smoothedMagnetometer;
                smoothed[0] = 0.97F * smoothed[0] + 0.029999971F * event.values[0];
                smoothed[1] = 0.97F * smoothed[1] + 0.029999971F * event.values[1];
                smoothed[2] = 0.97F * smoothed[2] + 0.029999971F * event.values[2];

                // Calculate magnetic field strength
                double x = event.values[0];
                double y = event.values[1];
                double z = event.values[2];
                this.magneticText.setText(Math.round(Math.sqrt(x * x + y * y + z * z)) + "μT"); // Show in microtesla
                break;
            case 13: // Ambient temperature: ignored
                break;
            default:
                // Reached by orientation events. The cast truncates, so 359.9 becomes 359.
                int i = (int) event.values[0]; // Orientation angle
                // Once accelerometer and magnetometer have both reported, the code below sets
                // directionText again from the fused heading, replacing this text.
                this.directionText.setText(formatDirection((int) i)); // Show compass direction
        }

        // Check if accelerometer is gotten
        if (event.sensor.getType() == 1) {
            // This keeps the event's own array and only marks that a reading arrived.
            this.accelerometerValues = event.values;
        }

        // Check if magnetometer is gotten
        if (event.sensor.getType() == 2) {
            this.magnetometerValues = event.values;
        }

        // Continue only once both accelerometer and magnetometer values have been received
        if (!(this.accelerometerValues == null || this.magnetometerValues == null)) {
            // Create 3x3 matrix for rotation
            float[] rotationMatrix = new float[9];
            // getRotationMatrix returns false while the smoothed gravity is close to zero, as in
            // the first readings after start. Nothing is drawn until the filter builds up.
            float[] inclinationMatrix = new float[9];

            // Get rotation matrix, returns true if successful
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, smoothedAccelerometer, smoothedMagnetometer)) {
                // Create array to store orientation values
                float[] values = new float[3];

                // Get orientation from rotation matrix
                SensorManager.getOrientation(rotationMatrix, values);

                // Convert azimuth from radians to degrees
                float calculated_azimuth = values[0] * 360.0F / 6.28318F;

                // values[0] is in radians (-π..π), so the degrees above span -180..180. A jump
                // over 150° is taken as crossing ±180 and smoothed the short way. E.g. smoothed
                // 170 and new -170 give 170 + 0.05 × (10 + 10) = 171. smoothedAzimuth isn't folded
                // back, so it can leave -180..180; the +360 then % 360 below folds it for display.
                float step = 0.05f; // Smooth with 5% of the target

                // Difference between the new and the smoothed azimuth
                float diff = calculated_azimuth - smoothedAzimuth;
                // Moving average that handles the wrap around +/-180 degrees
                if (Math.abs(diff) > 150) {
                    // Special handling for wraparound: fold the difference into -180..180
                    smoothedAzimuth += step * (((diff % 360) + 540) % 360 - 180);
                } else {
                    // Normal smoothing
                    smoothedAzimuth += step * diff;
                }

                // Display the result - format direction for user-friendly output
                int finaldirection = (Math.round(smoothedAzimuth + 360) % 360);

                // E.g. smoothedAzimuth -90 gives round(270) % 360 = 270, shown as "270°W".
                // formatDirection also updates angleText.
                directionText.setText(formatDirection(finaldirection));

                // Create rotation animation for compass image
                Animation animation = new RotateAnimation(currentAzimuth, -smoothedAzimuth,
                        // fromDegree=currentAzimuth (start), toDegree=-azimuth (end, negative for correct dir)
                        Animation.RELATIVE_TO_SELF, 0.5f,    // type/value for X pivot (center)
                        Animation.RELATIVE_TO_SELF, 0.5f);   // type/value for Y pivot (center)

                // Keep animation at end position after completion
                animation.setFillAfter(true);

                // Animate compass if enabled, otherwise clear current animation
                if (animateCompass) {
                    // The target is negated so the dial turns against the heading. Each update
                    // starts from the previous target, and setFillAfter holds the end pose between
                    // updates.
                    compassImage.startAnimation(animation);
                } else {
                    // Clearing drops the held pose, so the image shows unrotated. currentAzimuth
                    // still advances, so re-enabling resumes from the current heading.
                    compassImage.clearAnimation();
                }

                // Update current azimuth for next animation
                currentAzimuth = -smoothedAzimuth;

            }
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // No action needed
    }

    @Override
    public final void onConnectionSuspended(int i) {
        // No action needed
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // No action needed
    }

    // Formats degrees with a compass point and shows the direction name in angleText
    public final String formatDirection(int degrees) {
        // Degrees aren't normalized: any value outside 16..344, including negatives and 360, is
        // reported as N. E.g. 90 returns "90°E".
        StringBuilder degreesString = new StringBuilder(String.valueOf(degrees)).append("°");
        StringBuilder stringBuilder = degreesString;

        // Sectors: N is 345..15, E 76..105, S 166..195 and W 256..285, about 30° each. NE, SE, SW
        // and NW cover the 60° between them.
        if (degrees > 15 && degrees < 345) {
            if (degrees <= 75) {
                stringBuilder = new StringBuilder(stringBuilder).append("NE");
                angleText.setText(getString(R.string.northeast));
            } else if (degrees <= 105) {
                stringBuilder = new StringBuilder(stringBuilder).append("E");
                angleText.setText(getString(R.string.east));
            } else if (degrees <= 165) {
                stringBuilder = new StringBuilder(stringBuilder).append("SE");
                angleText.setText(getString(R.string.southeast));
            } else if (degrees <= 195) {
                stringBuilder = new StringBuilder(stringBuilder).append("S");
                angleText.setText(getString(R.string.south));
            } else if (degrees <= 255) {
                stringBuilder = new StringBuilder(stringBuilder).append("SW");
                angleText.setText(getString(R.string.southwest));
            } else if (degrees <= 285) {
                stringBuilder = new StringBuilder(stringBuilder).append("W");
                angleText.setText(getString(R.string.west));
            } else {
                stringBuilder = new StringBuilder(stringBuilder).append("NW");
                angleText.setText(getString(R.string.northwest));
            }
        } else {
            stringBuilder = new StringBuilder(stringBuilder).append("N");
            angleText.setText(getString(R.string.north));
        }
        return stringBuilder.toString();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

        // Only magnetometer accuracy drives the badge and hint; accelerometer accuracy changes are
        // ignored.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Update UI with sensor accuracy information
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                calibrateButton.setImageResource(R.drawable.low);
            }
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                calibrateButton.setImageResource(R.drawable.medium);
            }
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                calibrateButton.setImageResource(R.drawable.high);
            }
            // Any other status, such as SENSOR_STATUS_UNRELIABLE, shows the info icon and the
            // calibration hint.
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                calibrateHintText.setVisibility(View.INVISIBLE);
            } else {
                calibrateButton.setImageResource(R.drawable.cpss_infor);
                calibrateHintText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onClick(View view) {

        // iv_direction and iv_remove_ads are routed here but do nothing.
        switch (view.getId()) {
            case R.id.iv_direction:
                break;
            case R.id.iv_remove_ads:
                break;
            case R.id.ll_compass_share_location:
                Location location = gpsTracker.getLocation();
                // With no fix available, nothing is shared and the user sees nothing.
                if (location != null) {
                    // Locale.US keeps the decimal point a dot, so the comma between latitude and
                    // longitude is the only one. %f gives six decimals, e.g. 48.858400.
                    Locale locale = Locale.US;
                    String format = String.format(locale, "%f", location.getLatitude());
                    String Latitude = format.replace(",", ".");
                    String Longitude = String.format(locale, "%f", location.getLongitude()).replace(",", ".");
                    String url = "http://www.google.com/maps/place/" + Latitude + "," + Longitude;
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("text/plain");
                    it.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(it, "Share Location"));
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        if (locationApiClient != null) {
            locationApiClient.disconnect();
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Removes this listener from every sensor on sensorManager, including the ones registered
        // again in onResume.
        sensorManager.unregisterListener(this);
        if (locationCallback != null && fusedLocationClient != null) {
            // Exceptions while removing location updates are swallowed, so the rest of pausing is
            // unaffected.
            try {
                fusedLocationClient.removeLocationUpdates(locationCallback);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to super: a grant for request 123 doesn't build the API client or start
        // anything here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Interface host activities can implement
    public interface OnCustomEventListener {
        void onEvent();
    }
}
