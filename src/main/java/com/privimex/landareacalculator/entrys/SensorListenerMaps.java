/*
 * Turns accelerometer and magnetometer readings into a smoothed compass heading. onSensorChanged
 * low-pass filters each sensor into mGravity or mGeomagnetic, and reports field magnitude and tilt
 * for magnetic events. It then derives and smooths the azimuth from a rotation matrix, reports it
 * as whole degrees and rotates the arrow, the optional label layout and the needle. start and stop
 * register and unregister both sensors. ivNeedle must be assigned before start, since magnetic
 * events use it without a null check.
 */
package com.privimex.landareacalculator.entrys;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.privimex.landareacalculator.Constant;

public class SensorListenerMaps implements SensorEventListener {

    private EditText mEditText;
    private int mCount;

    public ImageView arrowView = null;
    private float azimuth = 0f;
    /**
     * The angle the views were last rotated to; each animation starts here.
     */
    private float currectAzimuth = 0f;
    public ImageView ivNeedle = null;
    private boolean isVisibleNedle;

    private Context mContext;
    private SensorManager sensorManager;
    private Sensor gsensor;
    private Sensor msensor;
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private final float[] inclinationMatrix = new float[16];
    private final float[] mMData = new float[3];
    private final float[] mOrientation = new float[3];
    private final float[] rotationMatrix = new float[16];
    Float azimuthRadians = 0.0f;
    public View loTvAzumi;

    /**
     * A nested callback interface, not the Android widget.
     */
    public interface EditText {
        void changeCoordinate(float indicationDegRo);

        void updateMagnetic(double magnitude);

        void updateRoll(double zEqual, double dip);
    }

    public SensorListenerMaps(Context context, EditText editText) {
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // If either sensor is missing, the global Constant.IS_SENSOR flag is cleared, but the
        // listener is still built; nothing here sets the flag back to true.
        if (gsensor == null || msensor == null) {
            Constant.IS_SENSOR = false;
        }
        mEditText = editText;
    }

    public void start() {
        sensorManager.registerListener(this, gsensor, sensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, msensor, sensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    private void adjustArrow() {
        if (arrowView == null) {
            return;
        }
        // Negated angles make the view turn against the heading, pivoting on its centre; fillAfter
        // keeps the final angle once the 500 ms animation ends.
        Animation an = new RotateAnimation(-currectAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        an.setDuration(500);
        an.setRepeatCount(0);
        an.setFillAfter(true);
        arrowView.startAnimation(an);
        if(loTvAzumi!=null) {
            Animation an1 = new RotateAnimation(-currectAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            an1.setDuration(500);
            an1.setRepeatCount(0);
            an1.setFillAfter(true);
            loTvAzumi.startAnimation(an1);
        }
        if (isVisibleNedle && ivNeedle != null) {
            Animation an1 = new RotateAnimation(-currectAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            an1.setDuration(200);
            an1.setRepeatCount(0);
            an1.setFillAfter(true);
            ivNeedle.startAnimation(an1);
        }
        currectAzimuth = azimuth;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Exponential low-pass filter that keeps 97% of the old value and adds about 3% of the
            // new sample: a step from 0 to 10 reads about 0.3 after one event.
            mGravity[0] = 0.97f * mGravity[0] + 0.029999971f * event.values[0];
            mGravity[1] = 0.97f * mGravity[1] + 0.029999971f * event.values[1];
            mGravity[2] = 0.97f * mGravity[2] + 0.029999971f * event.values[2];
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic[0] = 0.97f * mGeomagnetic[0] + 0.029999971f * event.values[0];
            mGeomagnetic[1] = 0.97f * mGeomagnetic[1] + 0.029999971f * event.values[1];
            mGeomagnetic[2] = 0.97f * mGeomagnetic[2] + 0.029999971f * event.values[2];

            // These are squares of the raw, unfiltered axes. dip is the horizontal part x²+y², and
            // magnitude is the full vector length: 30, 40, 0 gives dip 2500 and magnitude 50.
            double xEqual = (double) event.values[0] * event.values[0];
            double yEqual = (double) event.values[1] * event.values[1];
            double zEqual = (double) event.values[2] * event.values[2];

            double dip = yEqual + xEqual;
            double magnitude = Math.sqrt(zEqual + dip);
            mEditText.updateMagnetic(magnitude);
            if (magnitude >= 10f) {
                ivNeedle.clearAnimation();
            } else if (magnitude <= -10f) {
                ivNeedle.clearAnimation();
            }

            // Outside the band between -105 and -70 the needle animation is cleared and the tilt
            // values are reported.
            if (dip >= -70f) {
                isVisibleNedle = false;
                ivNeedle.clearAnimation();
                mEditText.updateRoll(zEqual, dip);
            } else if (dip <= -105f) {
                mEditText.updateRoll(zEqual, dip);
                isVisibleNedle = false;
                ivNeedle.clearAnimation();
            } else {
                isVisibleNedle = true;
            }
        }
        if (inclinationMatrix != null && rotationMatrix != null) {
            float[] R = new float[9];
            float[] I = new float[9];

            // Returns false when the vectors give no usable orientation, for example before the
            // filters hold data; nothing is then updated.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                azimuthRadians = orientation[0];
                // orientation[0] is the azimuth in radians, and dividing by 6.28318 then
                // multiplying by 360 converts it to degrees: 1.5708 gives about 90.
                azimuth = (smoothAzimuth(azimuthRadians * 360.0f / 6.28318f,azimuth));
                // Adding 360 before the modulo maps negative headings into range: -30.4 becomes
                // 329.6, which rounds to 330.
                int  indicationDegRo = Math.round(azimuth + 360.0f) % 360;
                mEditText.changeCoordinate(indicationDegRo);
                adjustArrow();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * Moves old 5% of the way toward now. When they differ by more than 150 degrees, it steps
     * across the ±180 seam instead: old 170 and now -170 give (-170+180+10)*0.05 = 1, so the
     * result is 171.
     */
    protected float smoothAzimuth(float now, float old) {
        if (Math.abs(now - old) > 150f) {
            if (now > 0) {
                return old -= (old + 180 + (180 - now)) * 0.05f;
            } else {
                return old += (now + 180 + (180 - old)) * 0.05f;
            }
        } else {
            return old += (now - old) * 0.05f;
        }
    }
    public float getAzimuth() {
        return azimuth;
    }

}
