/*
 * Receives the Google Mobile Ads initialization-complete callback and ignores it.
 */
package com.privimex.landareacalculator;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * No-op initialization listener.
 */
public final class MobileAdsInitListener implements OnInitializationCompleteListener {
    /**
     * The status in s is discarded, so nothing reacts to SDK readiness.
     */
    @Override
    public void onInitializationComplete(InitializationStatus s) { /* no-op */ }
}
