/*
 * Returns 1 plus a sine wave damped by 2^(-2t). Input 0 gives about 0 and input 1 gives 1, and in
 * between the value swings past 1 before settling.
 */
package app.ui;

import android.animation.TimeInterpolator;

/**
 * A Time interpolator for bounce effect
 */
public final class ElasticInterpolator implements TimeInterpolator {
    @Override
    public final float getInterpolation(float input) {
        double decay = Math.pow(2.0, (-2.0F * input));
        double shifted = (input - 0.14285725F);
        Double.isNaN(shifted);
        Double.isNaN(shifted);
        Double.isNaN(0.5714290142059326);
        return (float) (Math.sin(shifted * 6.283185307179586 / 0.5714290142059326) * decay + 1.0);
    }
}
