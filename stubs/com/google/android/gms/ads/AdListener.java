// Stand-in for the Google Mobile Ads SDK listener of banners and of the old interstitial
// (an ad service, not rebuilt here). Every method does nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
