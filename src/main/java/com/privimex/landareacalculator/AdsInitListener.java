/*
 * Receives the Mobile Ads SDK's initialization-complete callback and ignores the reported status,
 * so nothing runs after setup.
 */
package com.privimex.landareacalculator;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus s) {
    }
}
