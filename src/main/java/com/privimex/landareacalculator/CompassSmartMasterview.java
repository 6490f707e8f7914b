/*
 * Draws a square dial and can display either a bubble-level dot or a rotating needle. onMeasure
 * sets the geometry, and every shape is centred on (size/2, radius + offsetY). setMetric smooths
 * tilt readings into dot offsets, while setVal and setStatevVal turn the needle when directionMode
 * is on. Touch input tilts the whole drawing through a Camera rotation applied first in onDraw. On
 * release, an elastic animator runs those values back to zero and hands its updates to
 * CompassAnimatorUpdateListener.
 */
package com.privimex.landareacalculator;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.ui.CompassAnimatorUpdateListener;
import app.ui.ElasticInterpolator;

public class CompassSmartMasterview extends View {

    /**
     * Side of the square view, set in onMeasure; anything drawn before measuring sees zero.
     */
    public int size;
    public Paint fillPaint;

    public int offsetY;//dinh cua tam giac

    public Paint gradientPaint;
    /**
     * Dial radius, 3/7 of size; the dial centre sits at y = radius + offsetY.
     */
    public int radius;

    /**
     * Screen width divided by 1080, so sizes tuned for a 1080-pixel screen scale with the display;
     * on a 720-pixel screen it is about 0.667.
     */
    public float scale = 1.0f;

    public float cameraRotationX;
    public float cameraRotationY;
    public float canvasTranslateX;
    public float canvasTranslateY;

    /**
     * Largest camera tilt in degrees, reached when a clamped touch offset is ±1.
     */
    public float rotationFactor;
    /**
     * Largest touch translation, 2% of radius.
     */
    public float translateScale;
    public int innerRadius;


    public Matrix matrix;
    public Canvas canvas;
    public Camera camera;

    /**
     * Heading value from setVal; the needle is rotated by offsetAngle minus this.
     */
    public float angle = 0f;

    /**
     * 画笔类
     */
    public Paint strokePaint;
    public Paint indicatorPaint;//dau
    public Paint northPaint;//choi do
    public Paint deepGrayPaint;

    public Paint centerPaint;
    public Paint markerPaint;
    public Paint dotPaint;

    public ValueAnimator resetAnimator;

    /**
     * Smoothed three-axis reading. It stays null until the first setMetric, which keeps the
     * caller's array itself and then updates it in place.
     */
    public float[] accelValues;

    /**
     * Weight of each new reading in an exponential moving average. For example, a stored 0 and a
     * reading of 10 give 3, and a second 10 gives 5.1.
     */
    public float smoothingFactor = 0.3f;

    /**
     * Pixel displacement of the level dot from the dial centre, subtracted when drawing.
     */
    public float dotOffsetX = 0;
    public float dotOffsetY = 0;
    public int dotRadius;
    public int trackLength;

    /**
     * True draws the needle; false draws the level dot.
     */
    public boolean directionMode = false;

    public Rect nBounds;
    public Rect wBounds;
    public Paint titlePaint;
    public Paint labelPaint;
    public Rect labelBounds;
    public Rect labelBoundsCopy;
    /**
     * Added to the needle rotation on top of angle.
     */
    public float offsetAngle = 0;

    public double smoothedX;
    public double smoothedY;

    public double pitchAngle;
    public double rollAngle;


    public Paint redTextPaint;
    public Paint whiteTextPaint;

    public CompassSmartMasterview(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = winManager.getDefaultDisplay();
        Point screenSize = new Point();
        d.getSize(screenSize);
        int screenWidth = screenSize.x;
        // Uses the default display's width, not the view's width, so scale does not change with
        // layout.
        scale = screenWidth / 1080.0f;

        rotationFactor = 10f * scale;
        // At scale 1 the dot has radius 20 and the track is 200, which gives a dot travel of 90
        // pixels in getInclinations.
        dotRadius = (int) (20f * scale);
        trackLength = (int) (scale * 200f);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(context.getResources().getColor(R.color.white));

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStrokeWidth(8 * scale);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint.setColor(context.getResources().getColor(R.color.white));

        northPaint = new Paint();
        northPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        northPaint.setAntiAlias(true);
        northPaint.setStrokeWidth(8 * scale);
        northPaint.setStrokeCap(Paint.Cap.ROUND);
        northPaint.setColor(context.getResources().getColor(R.color.red));

        deepGrayPaint = new Paint();
        deepGrayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        deepGrayPaint.setAntiAlias(true);
        deepGrayPaint.setStrokeCap(Paint.Cap.ROUND);
        deepGrayPaint.setColor(context.getResources().getColor(R.color.deepGray));


        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(context.getResources().getColor(R.color.white));

        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(context.getResources().getColor(R.color.white_tranfer));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(context.getResources().getColor(R.color.white));

        redTextPaint = new Paint();
        redTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redTextPaint.setAntiAlias(true);
        redTextPaint.setStrokeCap(Paint.Cap.ROUND);
        redTextPaint.setStrokeWidth(2 * scale);
        redTextPaint.setTextSize(65 * scale);
        redTextPaint.setColor(context.getResources().getColor(R.color.red));

        whiteTextPaint = new Paint();
        whiteTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whiteTextPaint.setStrokeCap(Paint.Cap.ROUND);
        whiteTextPaint.setStrokeWidth(2 * scale);
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setTextSize(65 * scale);
        whiteTextPaint.setColor(context.getResources().getColor(R.color.white));

        nBounds = new Rect();
        wBounds = new Rect();

        titlePaint = new Paint();
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(80 * scale);
        titlePaint.setColor(context.getResources().getColor(R.color.white));

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(50 * scale);
        labelPaint.setColor(context.getResources().getColor(R.color.white));

        labelBounds = new Rect();
        labelBoundsCopy = new Rect();

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

        matrix = new Matrix();
        camera = new Camera();

        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);


    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Square view: use the smaller side unless one side is unconstrained
        size = Math.min(widthSize, heightSize);
        // If both sides are unconstrained, the height wins.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = widthSize;
        }

        // A fixed 50 pixels, not multiplied by scale, between the top of the view and the top of
        // the dial.
        offsetY = 50;

        int centerX = size / 2;

        // Worked example: size 1000 gives radius 428, innerRadius 342, translateScale 8.56 and a
        // dial centre at y = 478.
        radius = size * 3 / 7;
        innerRadius = radius * 4 / 5;

        translateScale = radius * 0.02f;

        setMeasuredDimension(size, size);
    }


    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The helpers draw on this field, so they are only usable while onDraw is running.
        this.canvas = canvas;

        try {
            // The camera matrix is concatenated first, so every shape drawn afterwards is tilted
            // together.
            applyCameraTransform();

            drawGradient();
            drawTicks();

            // Vertical marker from just inside the top of the dial up above it; with size 1000 and
            // scale 1, it runs from y = 176 to y = 30.
            canvas.drawLine(size / 2, radius + offsetY - innerRadius + 40 * scale, size / 2, offsetY - 20 * scale, indicatorPaint);

            // The needle is drawn last so it lies above the dot and the cross.
            if (directionMode)
                drawNeedle();
        }catch (Exception e){
        }

    }

    /**
     * Rotates the canvas about the dial centre by offsetAngle minus angle, draws the diameter and
     * arrow, then applies the opposite rotation so later drawing is unaffected. With angle 90 and
     * offsetAngle 0, the arrow turns a quarter turn anticlockwise.
     */
    public final void drawNeedle() {
        canvas.rotate(-angle + offsetAngle, size / 2, radius + offsetY);
        canvas.drawLine(size / 2, radius + offsetY - innerRadius, size / 2, radius + offsetY + innerRadius, northPaint);

        // Arrow head at the tip of the needle
        int centerX = size / 2;
        // The arrow sits 20*scale above the needle tip; its half-size of 17 pixels is unscaled,
        // giving an apex 17 above this point and a 34-wide base 17 below it.
        int centerY = (int) (radius + offsetY - innerRadius - 20 * scale);
        int arrowHeight = 17;
        Path path = new Path();
        path.moveTo(centerX, centerY - arrowHeight);
        path.lineTo(centerX - arrowHeight, centerY + arrowHeight);
        path.lineTo(centerX + arrowHeight, centerY + arrowHeight);
        path.lineTo(centerX, centerY - arrowHeight);
        path.close();

        canvas.drawPath(path,northPaint);

        canvas.rotate(angle - offsetAngle, size / 2, radius + offsetY);
    }

    public void setMetric(float[] values) {

        // On the first call the input array is adopted without smoothing; afterwards each
        // component moves 30% toward the new reading.
        float[] smoothedValues = values;
        if (accelValues != null) {
            for (int i = 0; i < values.length; i++) {
                accelValues[i] = accelValues[i] + smoothingFactor * (values[i] - accelValues[i]);
            }
            smoothedValues = accelValues;
        }
        accelValues = smoothedValues;

        getInclinations();

        double pitchAngle2 = pitchAngle;
        double rollAngle2 = -rollAngle;
        // X and Y both use the offsets computed on this call.
        dotOffsetX = (float) -pitchAngle2;
        dotOffsetY = (float) rollAngle2;
        smoothedX = -pitchAngle2;
        smoothedY = rollAngle2;

        invalidate();
    }

    /**
     * Normalises the reading to a unit vector and scales its x and y parts into pixel offsets. An
     * all-zero reading divides by zero and leaves NaN offsets.
     */
    private void getInclinations() {
        double norm = Math.sqrt(accelValues[0] * accelValues[0]
                + accelValues[1] * accelValues[1] + accelValues[2] * accelValues[2]);
        double[] normalized = new double[3];
        normalized[0] = accelValues[0] / norm;
        normalized[1] = accelValues[1] / norm;
        normalized[2] = accelValues[2] / norm;

        pitchAngle = -Math.toDegrees(Math.asin(normalized[0]));
        rollAngle = Math.toDegrees(Math.asin(normalized[1]));

        // Integer division: at scale 1 this is 200/2 - 20/2 = 90, so each offset stays within ±90
        // pixels.
        double normalizingFactor = (trackLength / 2 - dotRadius / 2);

        pitchAngle = -normalized[0] * normalizingFactor;
        rollAngle = normalized[1] * normalizingFactor;
    }

    public final void drawTicks() {
        int cx = size / 2;
        int cy = radius + offsetY;

        // Paired with restore at the end so the rotation in direction mode does not leak into
        // later drawing.
        canvas.save();

        redTextPaint.getTextBounds("N", 0, 1, nBounds);
        int measuredNBounds = nBounds.width();
        int mHalfTextNHeight = nBounds.height() / 2;

        redTextPaint.getTextBounds("W", 0, 1, nBounds);

        labelPaint.getTextBounds("30", 0, 1, labelBounds);
        labelPaint.getTextBounds("30", 0, 1, labelBoundsCopy);
        markerPaint.setStrokeWidth(5);
        // Cross at the center of the dial
        canvas.drawLine(cx - radius / 4, cy, cx + radius / 4, cy, markerPaint);
        canvas.drawLine(cx, radius * 5 / 4 + offsetY, cx, radius * 3 / 4 + offsetY, markerPaint);
        if (directionMode) {
            canvas.rotate(angle, measuredNBounds / 2, radius + offsetY);
        } else {
            // A translucent disc of dotRadius with a small 5*scale solid centre, both shifted by
            // the tilt offsets.
            canvas.drawCircle(size / 2 - dotOffsetX, radius + offsetY - dotOffsetY, dotRadius, dotPaint);
            canvas.drawCircle(size / 2 - dotOffsetX, radius + offsetY - dotOffsetY, 5 * scale, centerPaint);
        }
        canvas.restore();
    }

    public final void drawGradient() {
        // A new shader is built every frame. Its radius equals the disc's radius, innerRadius
        // minus an unscaled 40, so the colour runs from centre to edge; for innerRadius 342 that
        // is 302.
        RadialGradient gradient = new RadialGradient(size / 2, radius + offsetY, innerRadius - 40,
                Color.parseColor("#323232"), Color.parseColor("#000000"),
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawCircle(size / 2, radius + offsetY, innerRadius - 40, gradientPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true below keeps this view receiving the rest of every gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateRotation(event);
                updateTranslation(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Animates all four touch values from where they are to zero over one second; the
                // holder names are the keys an update listener reads the values back by.
                resetAnimator = ValueAnimator.ofPropertyValuesHolder(
                        PropertyValuesHolder.ofFloat("cameraRotateX", cameraRotationX, 0),
                        PropertyValuesHolder.ofFloat("cameraRotateY", cameraRotationY, 0),
                        PropertyValuesHolder.ofFloat("canvasTranslateX", canvasTranslateX, 0),
                        PropertyValuesHolder.ofFloat("canvasTranslateY", canvasTranslateY, 0));
                resetAnimator.setInterpolator(new ElasticInterpolator());
                resetAnimator.setDuration(1000);
                resetAnimator.addUpdateListener(new CompassAnimatorUpdateListener(this));
                resetAnimator.start();
                break;
            case MotionEvent.ACTION_DOWN:
                // A running spring-back is cancelled first so it stops before the new touch values
                // are set.
                if (resetAnimator != null && resetAnimator.isRunning()) {
                    resetAnimator.cancel();
                }
                updateRotation(event);
                updateTranslation(event);
                break;
        }

        return true;
    }

    /**
     * The vertical offset (negated) drives rotation about the X axis and the horizontal offset
     * drives Y. For size 1000 at scale 1, a touch 500 pixels right of centre gives 0.5 and a Y
     * rotation of 5 degrees.
     */
    public final void updateRotation(MotionEvent event) {
        float[] rotationValues =
                clampToUnit(-(event.getY() - this.getHeight() / 2), event.getX() - this.getWidth() / 2);

        cameraRotationX = rotationValues[0] * rotationFactor;
        cameraRotationY = rotationValues[1] * rotationFactor;
    }

    /**
     * Same clamping as updateRotation, scaled by translateScale; with the example above, x becomes
     * 0.5 * 8.56 = 4.28.
     */
    public final void updateTranslation(MotionEvent event) {
        float[] translationValues =
                clampToUnit(event.getX() - this.getWidth() / 2, event.getY() - this.getHeight() / 2);

        canvasTranslateX = translationValues[0] * translateScale;
        canvasTranslateY = translationValues[1] * translateScale;
    }

    /**
     * Divides by the full size, not half, so a touch inside the view stays within ±0.5. With size
     * 0, nonzero offsets become ±Infinity and are clamped to ±1, while zero becomes NaN and passes
     * through because NaN comparisons are false.
     */
    public final float[] clampToUnit(float x, float y) {
        float[] values = new float[2];
        x = x / (float) size;
        y = y / (float) size;
        x = (x > 1.0f) ? 1.0f : x;
        x = (x < -1.0f) ? -1.0f : x;
        y = (y > 1.0f) ? 1.0f : y;
        y = (y < -1.0f) ? -1.0f : y;
        values[0] = x;
        values[1] = y;
        return values;
    }

    /**
     * Builds a 3D tilt matrix from the camera rotations, pivoted on the view centre, and
     * concatenates it onto the current canvas.
     */
    public final void applyCameraTransform() {

        // Reset the matrix.

        matrix.reset();

        // Save the camera state.

        camera.save();

        // Apply the rotation to the camera.

        camera.rotateX(cameraRotationX);
        camera.rotateY(cameraRotationY);
        // Apply the camera transformation to the matrix.

        camera.getMatrix(matrix);
        // Restoring right after reading the matrix keeps rotations from piling up on the camera
        // across frames.
        camera.restore();

        // Offset and re-offset the matrix so the the image rotates and displays properly.

        matrix.preTranslate(-getWidth() / 2, -getHeight() / 2);
        matrix.postTranslate(getWidth() / 2, getHeight() / 2);

        // Transform the canvas. This transforms the canvas to match the camera matrix.

        canvas.concat(matrix);
    }

    /**
     * Does not invalidate, so the new offset shows on the next redraw.
     */
    public void setStatevVal(float state) {
        this.offsetAngle = state;
    }

    /**
     * Triggers a redraw so the needle follows each new value.
     */
    public void setVal(float val) {
        angle = val;
        invalidate();
    }

    /**
     * Does not invalidate; the mode switch appears on the next redraw.
     */
    public void setDirection(boolean isSmart) {
        directionMode = isSmart;
    }
}
