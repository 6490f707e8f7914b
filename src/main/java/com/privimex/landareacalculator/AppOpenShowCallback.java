package com.privimex.landareacalculator;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Callback class to handle full-screen ad lifecycle events
public final class AppOpenShowCallback extends FullScreenContentCallback {

    // Reference to the ad manager for handling ad state
    public final MyApplication.InterstitialAdManager manager;

    // Listener passed in by the manager
    public final MyApplication.AppListener noOpListener;

    // Activity used to load the next ad
    public final Activity activity;

    public AppOpenShowCallback(MyApplication.InterstitialAdManager manager,
                               NoOpAdListener noOpListener,
                               Activity activity) {
        this.manager = manager;
        this.noOpListener = noOpListener;
        this.activity = activity;
    }

    // Called when the ad is dismissed (closed by user)
    @Override
    public final void onAdDismissedFullScreenContent() {
        // Reset ad state
        this.manager.interstitialAd = null;
        // Dismissal and show failure both clear the ad and isShown, so the next show needs a
        // freshly loaded ad.
        this.manager.isShown = false;

        // Null check on the listener
        this.noOpListener.getClass();

        // Reload ad for future use
        if (this.manager.adLoader.store.canRequestAds()) {
            // A new ad loads only when canRequestAds() reports true. Otherwise interstitialAd
            // stays null until loadAd is called elsewhere.
            this.manager.loadAd(this.activity);
        }
    }

    // Called when the ad fails to show
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Reset ad state
        this.manager.interstitialAd = null;
        // The same reset as on dismissal, so a failed show leaves the manager as if the ad had
        // closed.
        this.manager.isShown = false;

        // Null check on the listener
        this.noOpListener.getClass();

        // Reload ad to prepare for future display attempts
        if (this.manager.adLoader.store.canRequestAds()) {
            this.manager.loadAd(this.activity);
        }
    }

    // Called when the ad is shown (displayed in full screen)
    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
