package com.privimex.landareacalculator;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * No-op initialization listener.
 */
public final class MobileAdsInitListener implements OnInitializationCompleteListener {
    /**
     * Given to MobileAds.initialize in MenuMainActivity.initAds; init completion starts nothing.
     */
    @Override
    public void a() { /* no-op */ }
}
