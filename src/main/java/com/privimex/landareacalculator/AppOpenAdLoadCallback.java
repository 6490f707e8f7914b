package com.privimex.landareacalculator;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

// Custom callback class to handle ad loading
public final class AppOpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    // Reference to the owner class managing the ad logic
    public final MyApplication.InterstitialAdManager owner;

    /**
     * Both callbacks clear owner.isLoading, so another load can start after success or failure.
     * Only success sets interstitialAd and loadTimeMillis, so on failure the previous values stay.
     */
    public AppOpenAdLoadCallback(MyApplication.InterstitialAdManager owner) {
        this.owner = owner; // Assign the owner to the field
    }

    // Called when the ad is successfully loaded
    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        // Cast the loaded ad object
        AppOpenAd appOpenAd = ad;

        // Store the loaded ad instance in the owner
        this.owner.interstitialAd = appOpenAd;

        // Mark that ad loading is complete
        this.owner.isLoading = false;

        // Record the loading time in milliseconds for later checks
        this.owner.loadTimeMillis = new Date().getTime();
    }

    // Called when the ad fails to load
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Reset the loading flag
        this.owner.isLoading = false;
    }
}
