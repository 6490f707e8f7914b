package com.privimex.landareacalculator;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Callback that handles ad dismissal events
public final class AdDismissCallback extends FullScreenContentCallback {

    // Manager to call back after dismissal
    public final AdManager adManager;

    // Context used to load the next ad
    public final Context context;

    public AdDismissCallback(AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    // Called when the ad is dismissed
    @Override
    public final void onAdDismissedFullScreenContent() {
        // Reloading happens before notifying, so the next ad request is already started when the
        // waiting screen continues.
        String TAG = "TAG";
        Log.d(TAG, "The ad was dismissed.");

        // Reload ad for future use
        this.adManager.loadAd(this.context);

        // Notify the waiting listener
        if (this.adManager.readyListener != null) {
            // readyListener isn't cleared after this call; showAd replaces it on its next use.
            this.adManager.readyListener.onAdReady();
        }
    }

    // Called when the ad is shown
    @Override
    public final void onAdShowedFullScreenContent() {
        // Clear current ad reference
        this.adManager.appOpenAd = null;

        String TAG = "TAG";
        Log.d(TAG, "The ad was shown.");
    }

    // Called when the ad fails to show
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        String TAG = "TAG";
        Log.d(TAG, "The ad failed to show.");

        // Drop the failed ad and load a fresh one
        this.adManager.appOpenAd = null;
        this.adManager.loadAd(this.context);

        // Notify the waiting listener so the screen can continue
        if (this.adManager.readyListener != null) {
            this.adManager.readyListener.onAdReady();
        }
    }
}
