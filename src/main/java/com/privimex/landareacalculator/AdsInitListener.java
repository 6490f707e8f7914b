package com.privimex.landareacalculator;

/**
 * Completion callback for ads initialization; it does nothing when called.
 */
public final class AdsInitListener implements v2.b_2 {
    @Override
    public final void a() {
    }
}
