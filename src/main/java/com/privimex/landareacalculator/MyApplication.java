package com.privimex.landareacalculator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.q_2;
import androidx.lifecycle.r;

import com.google.android.gms.ads.MobileAds;

import d.k_2;

import java.io.File;
import java.util.Date;

import app.ui.AppDatabaseHolder;

/**
 * Registered both as an activity-lifecycle callback, to record the started activity, and as a
 * lifecycle observer, so an ad can be shown over that activity on ON_START.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, androidx.lifecycle.h_2 {
    public Activity currentActivity;
    public InterstitialAdManager interstitialAds;

    public interface AppListener {

    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Install secondary dex files on VMs without native multidex support.
        Log.i("MultiDex", "Installing application");
        String message;
        if (p0.a_2.b) {
            message = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                // A null ApplicationInfo returns early, so the closing "install done" log line is
                // never written in that case.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                p0.a_2.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                message = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any install failure aborts startup with an unchecked exception; the message
                // keeps only the cause's text, and the full stack trace is logged just above.
                throw new RuntimeException(k_2.a("MultiDex installation failed (").append(e.getMessage()).append(").")
                        .toString());
            }
        }
        Log.i("MultiDex", message);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        MobileAds.a(this, new AdsInitListener());

        registerActivityLifecycleCallbacks(this);
        r.a().getLifecycle().a(this);

        // onActivityStarted and onStart read interstitialAds without a null check, so it has to be
        // assigned inside onCreate.
        interstitialAds = new InterstitialAdManager();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Remember the foreground activity unless an ad is being shown.
        if (!interstitialAds.isShown) this.currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @q_2(androidx.lifecycle.e_2.b_2.ON_START)
    public void onStart(androidx.lifecycle.i_2 owner) {
        // Nothing is shown until at least one activity has started.
        if (currentActivity != null) {
            interstitialAds.showInterstitial(currentActivity);
        }
    }

    /**
     * Holds at most one loaded ad; isLoading blocks parallel loads and isShown blocks overlapping
     * shows.
     */
    public final class InterstitialAdManager {
        public final AppDatabaseHolder adLoader;
        public boolean isShown;
        public r2.a_2 interstitialAd;
        public boolean isLoading;
        public long loadTimeMillis;

        public InterstitialAdManager() {
            interstitialAd = null;
            isLoading = false;
            isShown = false;
            loadTimeMillis = 0L;
            Context applicationContext = getApplicationContext();
            // The shared holder is reused if it already exists and is created only on first use.
            if (AppDatabaseHolder.instance == null) {
                AppDatabaseHolder.instance = new AppDatabaseHolder(applicationContext);
            }
            adLoader = AppDatabaseHolder.instance;
        }


        // Load an application open ad.
        public final void loadAd(Activity activity) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }
            // Set before the request goes out, so calls made while the load is running return at
            // the check above.
            isLoading = true;


            // Create a request for an app open ad.
            p2.e_2.a_2 builder = new p2.e_2.a_2();
            p2.e_2 request = new p2.e_2(builder);
            // The result is delivered to AppOpenAdLoadCallback, which receives this manager.
            r2.a_2.b(activity, "ca-app-pub-0000000000000000/0000000000", request, 0, new AppOpenAdLoadCallback(this));
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        public final void showInterstitial(final Activity activity) {
            NoOpAdListener listener = new NoOpAdListener();
            if (isShown) {
                return;
            }
            if (!isAdAvailable()) {
                // No usable ad: load one if allowed.
                if (adLoader.store.a()) {
                    // Loads against the last started activity, not the one passed to this method.
                    loadAd(MyApplication.this.currentActivity);
                }
                return;
            }
            interstitialAd.c(new AppOpenShowCallback(this, listener, activity));
            // Set before showing, so another ON_START during the show returns early.
            isShown = true;
            interstitialAd.d(activity);

        }

        /**
         * A loaded ad counts as available for four hours.
         */
        public final boolean isAdAvailable() {
            // 14400000 ms = 4 h × 3600000 ms. While loadTimeMillis is still 0, a non-null ad
            // counts as expired, because the current time minus 0 is far above the limit.
            return interstitialAd != null && new Date().getTime() - loadTimeMillis < 14400000L;
        }

    }
}
