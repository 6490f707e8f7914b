/*
 * Turns accelerometer and magnetometer events into two headings. A slowly filtered copy of each
 * sensor (gravityReading, magneticReading) feeds a smoothed heading that fills the host activity's
 * number, direction and heading text and animates the arrow view. The latest raw readings
 * (gravityValues, magneticValues) feed a second heading that, while the callback owner's
 * declination is zero, turns the map camera around the last location. The host and callback are
 * cast to MapsCompassActivity and its HeadingCallback, and the constructor looks up the two
 * sensors but does not register the listener.
 */
package app.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.RemoteException;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.privimex.landareacalculator.MapsCompassActivity;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import m4.j_2;

import q3.n;

import sensors.SensorSupport;

/**
 * Listens to raw accelerometer + magnetometer SensorEvents and produces:
 *   1. A smoothed heading shown in the compass text views and on the arrow view.
 *   2. A heading used to rotate the Google Map camera.
 */
public final class CompassSensorListener implements SensorEventListener {

    public Sensor firstSpareSensor;
    public Sensor secondSpareSensor;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    /**
     * Cast to MapsCompassActivity on every computed heading, so any other CompassHost
     * implementation fails with ClassCastException.
     */
    public CompassHost host;
    /**
     * Null turns off map rotation; otherwise it must be a MapsCompassActivity.HeadingCallback.
     */
    public CompassCallback callback;
    /**
     * Null skips the arrow animation while the text views still update.
     */
    public ImageView arrowView = null;
    /** Smoothed heading in degrees. */
    public float currentHeading = 0f;
    /**
     * Latest raw accelerometer values, cloned because the system can reuse SensorEvent objects and
     * their arrays.
     */
    public float[] gravityValues;
    public float[] magneticValues;
    /**
     * Filtered accelerometer values for the arrow heading; they start at zero, so early headings
     * ease in as the filter fills.
     */
    public float[] gravityReading;
    /** Last rotation applied to the arrow view. */
    public float lastRotation = 0f;
    public float[] magneticReading;
    /**
     * Both flags must be set before the map heading is computed, so map rotation waits until each
     * sensor has reported at least once.
     */
    public boolean hasGravity;
    public boolean hasMagnetic;
    public final float[] rotationMatrix;
    /**
     * Receives azimuth, pitch and roll for the map heading; only the azimuth is read.
     */
    public final float[] orientation;
    public final float[] inclinationMatrix;

    @Override
    public final void onSensorChanged(SensorEvent event) {

        // ── Step 1 – Low-pass filter incoming sensor data ──────────────────────

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Exponential low-pass filter where each sample adds 3%: a step from 0 to 9.8 gives
            // 0.294 after one event and about 5.9 after thirty.
            gravityReading[0] = gravityReading[0] * 0.97f
                    + (1.0f - 0.97f) * event.values[0];
            gravityReading[1] = gravityReading[1] * 0.97f
                    + (1.0f - 0.97f) * event.values[1];
            gravityReading[2] = gravityReading[2] * 0.97f
                    + (1.0f - 0.97f) * event.values[2];
            this.gravityValues = event.values.clone();
            this.hasGravity = true;

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Same 3% filter for the magnetic field, kept separate from the raw copy below.
            magneticReading[0] = magneticReading[0] * 0.97f
                    + (1.0f - 0.97f) * event.values[0];
            magneticReading[1] = magneticReading[1] * 0.97f
                    + (1.0f - 0.97f) * event.values[1];
            magneticReading[2] = magneticReading[2] * 0.97f
                    + (1.0f - 0.97f) * event.values[2];

            // Field strength from the raw readings; the result is not used further.
            double x = event.values[0];
            double y = event.values[1];
            double z = event.values[2];
            double horizontalSquared = y * y + x * x;
            Math.sqrt(z * z + horizontalSquared);
            if (horizontalSquared >= -70.0d || horizontalSquared <= -105.0d) {
                // The reading is not acted upon here.
            }

            // Raw copy for the faster map heading, cloned for the same reuse reason as the
            // accelerometer values.
            this.magneticValues = event.values.clone();
            this.hasMagnetic = true;
        }

        // ── Step 2 – Compute compass heading ──────────────────────

        if (rotationMatrix != null && inclinationMatrix != null) {
            float[] headingMatrix = new float[9];
            // getRotationMatrix returns false when no matrix can be formed, for example in free
            // fall, and then neither the text nor the arrow changes.
            if (SensorManager.getRotationMatrix(headingMatrix, new float[9],
                    this.gravityReading, this.magneticReading)) {
                float[] orientationAngles = new float[3];
                // The azimuth lands in orientationAngles[0], in radians between -π and π.
                SensorManager.getOrientation(headingMatrix, orientationAngles);

                // RADIANS TO DEGREES 6.28318f=360 degrees
                float degrees = Float.valueOf(orientationAngles[0]) * 360.0f / 6.28318f;

                // Each event moves the shown heading 5% of the way toward the new azimuth:
                // previous 10 and new 30 gives 11.
                float previousHeading = this.currentHeading;
                float deltaHeading = degrees - previousHeading;
                float smoothedHeading;
                // If the delta rotation degree is more than 150 it change to other side
                if (Math.abs(deltaHeading) > 150.0f) {
                    if (degrees > 0.0f) {
                        // Crossing the ±180 seam the short way: previous -170 and new 170 gives
                        // -170 - (10 + 10) * 0.05 = -171, so the heading can leave the ±180 range.
                        smoothedHeading = previousHeading
                                - (180.0f - degrees + (previousHeading + 180.0f)) * 0.05f;
                    } else {
                        // Mirror case: previous 170 and new -170 makes the delta 10 + 10 = 20, so
                        // the heading becomes 171 instead of swinging 340 degrees.
                        deltaHeading = 180.0f - previousHeading + (degrees + 180.0f);
                        smoothedHeading = previousHeading + deltaHeading * 0.05f;
                    }
                } else {
                    smoothedHeading = previousHeading + deltaHeading * 0.05f;
                }
                this.currentHeading = smoothedHeading;

                // Adding 360 before the modulo maps negative headings into 0 to 359: -45.4 rounds
                // to 315 and -0.2 rounds to 360, which becomes 0.
                int heading = Math.round(smoothedHeading + 360.0f) % 360;
                float headingDegrees = heading;
                MapsCompassActivity activity = (MapsCompassActivity) this.host;
                int headingValue = (int) headingDegrees;
                activity.numberDirectionText.setText(String.valueOf(headingValue));
                // Each lower bound is exclusive and meets the next band's upper bound, so every
                // heading from 0 to 360 falls in exactly one band.
                if ((headingDegrees >= 0.0f && headingDegrees < 23.0f)
                        || (headingDegrees <= 360.0f && headingDegrees > 337.0f)) {
                    // Example: heading 340 shows °N, while 337 fails the N test and shows °NW.
                    activity.directionText.setText("°N");
                } else if (headingDegrees > 292.0f && headingDegrees <= 337.0f) {
                    activity.directionText.setText("°NW");
                } else if (headingDegrees > 247.0f && headingDegrees <= 292.0f) {
                    activity.directionText.setText("°W");
                } else if (headingDegrees > 202.0f && headingDegrees <= 247.0f) {
                    activity.directionText.setText("°SW");
                } else if (headingDegrees > 157.0f && headingDegrees <= 202.0f) {
                    activity.directionText.setText("°S");
                } else if (headingDegrees > 112.0f && headingDegrees <= 157.0f) {
                    activity.directionText.setText("°SE");
                } else if (headingDegrees > 67.0f && headingDegrees <= 112.0f) {
                    activity.directionText.setText("°E");
                } else if (headingDegrees >= 23.0f && headingDegrees <= 67.0f) {
                    activity.directionText.setText("°NE");
                }
                // Catching here lets the arrow animation and map update still run if this text
                // update throws.
                try {
                    //Live Arrow String Degrees
                    activity.headingText.setText(headingValue + "°");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Live Arrow rotate degrees
                if (arrowView != null) {
                    // Angles are negated so the arrow turns against the heading, pivoting on its
                    // centre and starting from the previous rotation so there is no jump.
                    RotateAnimation rotateAnimRect = new RotateAnimation(-lastRotation, -currentHeading, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    // Saved before the animation starts so the next event animates from where this
                    // one ends, using the unrounded heading.
                    lastRotation = currentHeading;
                    rotateAnimRect.setDuration(500L);
                    rotateAnimRect.setRepeatCount(0);
                    // setFillAfter keeps the final rotation once the 500 ms animation ends.
                    rotateAnimRect.setFillAfter(true);
                    arrowView.startAnimation(rotateAnimRect);
                }
            }
        }
        // This second pass uses the raw readings, so the map heading reacts faster than the
        // filtered arrow heading.
        float[] motionMatrix = new float[9];
        if (this.hasMagnetic && this.hasGravity) {
            if (SensorManager.getRotationMatrix(
                    motionMatrix, null, this.gravityValues, this.magneticValues)) {
                SensorManager.getOrientation(motionMatrix, this.orientation);
                // Get Heading To Find Direction
                int heading = (int) Math.toDegrees(orientation[0]);

                // The map only turns while the owner's declination is zero; with any other value
                // the camera and the stored bearing are left untouched.
                if (this.callback != null) {
                    MapsCompassActivity.HeadingCallback headingCallback =
                            (MapsCompassActivity.HeadingCallback) callback;
                    // Take this Condition if there is not any Declination value
                    if (headingCallback.owner.declination == 0.0f) {

                        // Map Rotation
                        long currentTime = System.currentTimeMillis();
                        MapsCompassActivity owner = headingCallback.owner;
                        long timeDiff = currentTime - owner.lastUpdateTime;
                        // At most one camera change per 150 ms, measured from lastUpdateTime.
                        if (timeDiff > 150L) {
                            float headingDegrees = heading;
                            // bearing is overwritten on every event below, so this 1.2 degree test
                            // compares with the previous event's heading, not the last heading
                            // sent to the camera.
                            if (Math.abs(owner.bearing - headingDegrees) > 1.2f) {
                                // Zoom 18 is used until the incremented stateFlag passes 2; it is
                                // then pinned at 2 and every later move keeps the map's current
                                // zoom.
                                float initialZoom = 18.0f;
                                k4.a_2 googleMap = owner.googleMap;
                                if (googleMap != null) {
                                    googleMap.g().d();
                                    if (owner.lastLocation != null) {
                                        if (++owner.stateFlag > 2) {
                                            owner.stateFlag = 2;
                                            initialZoom = owner.googleMap.e().i;
                                        }
                                        LatLng mapCenter = new LatLng(
                                                owner.lastLocation.getLatitude(),
                                                owner.lastLocation.getLongitude());
                                        // Centred on the last known location with a fixed 45
                                        // degree tilt and the raw heading as bearing.
                                        CameraPosition next = new CameraPosition(
                                                mapCenter, initialZoom, 45.0f,
                                                headingDegrees);
                                        k4.a_2 map = owner.googleMap;
                                        x3.b_2 cameraUpdate;
                                        try {
                                            l4.a_2 factoryDelegate = a.a_2.D;
                                            n.h(factoryDelegate, "CameraUpdateFactory is not initialized");
                                            cameraUpdate = factoryDelegate.v1(next);
                                            n.g(cameraUpdate);
                                        } catch (RemoteException e) {
                                            // The RemoteException is rethrown unchecked, so it
                                            // escapes onSensorChanged to the caller.
                                            throw new j_2(e);
                                        }
                                        try {
                                            map.a.j3(cameraUpdate, null);
                                        } catch (RemoteException e) {
                                            throw new j_2(e);
                                        }
                                    }
                                }
                                // Updated whenever the heading moved enough, even if no map or
                                // location was available, so the next attempt still waits 150 ms.
                                owner.lastUpdateTime = currentTime;
                            }
                        }
                        // Remember the last heading
                        headingCallback.owner.bearing = heading;
                    }
                }
            }
        }
    }

    // ── Constructor ─────────────────────────────────────────────────────────────

    public CompassSensorListener(Context context, CompassHost host) {
        this.magneticReading = new float[3];
        this.gravityReading = new float[3];
        this.rotationMatrix = new float[16];
        this.orientation = new float[3];
        this.inclinationMatrix = new float[16];

        // getDefaultSensor returns null when the device has no sensor of that type.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // A missing sensor clears the shared SensorSupport.available flag, but the listener is
        // still built with a null sensor field.
        if (accelerometer == null || magnetometer == null) {
            SensorSupport.available = false;
        }
        this.host = host;
    }

    /**
     * Accuracy changes are ignored; readings are used whatever their accuracy.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Marker interfaces with no methods; onSensorChanged casts their implementations to
     * MapsCompassActivity and its HeadingCallback.
     */
    public interface CompassHost {
    }


    // ── CompassCallback interface ───────────────────────────

    public interface CompassCallback {
    }
}
