package com.privimex.landareacalculator;

import android.content.Context;

// Singleton class that loads and shows a full-screen ad
public final class AdManager {

    // Stores the current loaded ad
    public a3.a_2 appOpenAd;

    // Shared instance
    public static AdManager instance;

    // Listener notified once the ad flow is done
    public AdReadyListener readyListener;

    // Function to load an ad
    public final void loadAd(Context context) {
        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        // Ad request builder and actual ad request
        p2.e_2.a_2 builder = new p2.e_2.a_2();
        a3.a_2.b(context, adUnitId, new p2.e_2(builder), new a3.b_2() {
            @Override
            public final void j(Object ad) {
                // Ad loaded successfully
                a3.a_2 loadedAd = (a3.a_2) ad;
                AdManager.this.appOpenAd = loadedAd;
                // Each loaded ad gets its own dismissal callback, which loads the next ad when
                // this one closes.
                loadedAd.c(new AdDismissCallback(AdManager.this, context));
            }

            @Override
            public final void h(p2.i_2 loadAdError) {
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
        a3.a_2 ad = this.appOpenAd;
        if (ad != null) {
            // With an ad, the listener runs only after dismissal, through AdDismissCallback.
            ad.e(activity); // Show the ad
            this.readyListener = listener;
        } else {
            // Without an ad, a load starts and the listener runs at once. Each such call starts
            // another load, since nothing tracks one in progress.
            loadAd(activity); // Load an ad for next time
            this.readyListener = listener;
            listener.onAdReady(); // Continue right away
        }
    }

    // Interface to notify when the ad flow is done
    public interface AdReadyListener {
        void onAdReady();
    }
}
