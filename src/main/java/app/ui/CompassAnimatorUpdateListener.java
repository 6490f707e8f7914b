/*
 * On each animator frame, copies four animated floats into the given CompassSmartMasterview's
 * camera-rotation and canvas-translation fields. It only writes these fields and does not trigger
 * a redraw itself.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.privimex.landareacalculator.CompassSmartMasterview;

public final class CompassAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public final CompassSmartMasterview masterview;

    public CompassAnimatorUpdateListener(CompassSmartMasterview masterview){
        this.masterview =  masterview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must hold a value under each of these exact names, and each must be a
        // Float, or the cast fails.
        this.masterview.cameraRotationX = (Float)animator.getAnimatedValue("cameraRotateX");
        this.masterview.cameraRotationY = (Float)animator.getAnimatedValue("cameraRotateY");
        this.masterview.canvasTranslateX = (Float)animator.getAnimatedValue("canvasTranslateX");
        this.masterview.canvasTranslateY = (Float)animator.getAnimatedValue("canvasTranslateY");
    }
}
