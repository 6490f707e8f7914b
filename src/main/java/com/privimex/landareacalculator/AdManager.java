package com.privimex.landareacalculator;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// Singleton class that loads and shows a full-screen ad
public final class AdManager {

    // Stores the current loaded ad
    public InterstitialAd appOpenAd;

    // Shared instance
    public static AdManager instance;

    // Listener notified once the ad flow is done
    public AdReadyListener readyListener;

    // Function to load an ad
    public final void loadAd(Context context) {
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        // Ad request builder and actual ad request
        AdRequest.Builder builder = new AdRequest.Builder();
        InterstitialAd.load(context, adUnitId, builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(InterstitialAd ad) {
                // Ad loaded successfully
                InterstitialAd loadedAd = ad;
                AdManager.this.appOpenAd = loadedAd;
                // Each loaded ad gets its own dismissal callback, which loads the next ad when
                // this one closes.
                loadedAd.setFullScreenContentCallback(new AdDismissCallback(AdManager.this, context));
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                // Ad loading failed
                AdManager.this.appOpenAd = null;
            }
        });
    }

    // Returns the singleton instance
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Method to show the ad or load it if not available
    public final void showAd(AdReadyListener listener, MenuMainActivity activity) {
        InterstitialAd ad = this.appOpenAd;
        if (ad != null) {
            // With an ad, the listener runs only after dismissal, through AdDismissCallback.
            ad.show(activity); // Show the ad
            this.readyListener = listener;
        } else {
            // Without an ad, a load starts and the listener runs at once. Each such call starts
            // another load, since nothing tracks one in progress.
            loadAd(activity.getApplicationContext()); // Load an ad for next time
            this.readyListener = listener;
            listener.onAdReady(); // Continue right away
        }
    }

    // Interface to notify when the ad flow is done
    public interface AdReadyListener {
        void onAdReady();
    }
}
