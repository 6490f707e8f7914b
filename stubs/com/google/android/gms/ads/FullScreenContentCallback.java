// Stand-in for the Google Mobile Ads SDK full-screen ad callback (an ad service, not rebuilt
// here). Every method does nothing until overridden; no ad is ever shown, so none is called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
