/*
 * Initializes the Mobile Ads SDK at process start and shows an app open ad each time the app
 * returns to the foreground. Activity callbacks record the started activity in currentActivity,
 * and ProcessLifecycleOwner's ON_START then calls showInterstitial on that activity.
 * InterstitialAdManager keeps the loaded ad and the isShown, isLoading and loadTimeMillis state
 * these calls share. A return to the foreground with no fresh ad starts a load, and a later return
 * shows it.
 */
package com.privimex.landareacalculator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.ui.AppDatabaseHolder;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public Activity currentActivity;
    public InterstitialAdManager interstitialAds;

    public interface AppListener {

    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, new AdsInitListener());

        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Created here rather than in a field initializer because its constructor calls
        // getApplicationContext(), which needs the base context attached. It must exist before any
        // activity starts, since onActivityStarted reads its isShown flag.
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

    /**
     * Runs on the process-wide ON_START, when the app's first activity becomes visible after all
     * were stopped. Until an activity has been recorded, there is nothing to show an ad over.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        if (currentActivity != null) {
            interstitialAds.showInterstitial(currentActivity);
        }
    }

    public final class InterstitialAdManager {
        /**
         * Shared AppDatabaseHolder instance, created on first use with the application context;
         * its store decides whether a new ad request may be made.
         */
        public final AppDatabaseHolder adLoader;
        public boolean isShown;
        public AppOpenAd interstitialAd;
        public boolean isLoading;
        public long loadTimeMillis;

        public InterstitialAdManager() {
            interstitialAd = null;
            isLoading = false;
            isShown = false;
            loadTimeMillis = 0L;
            Context applicationContext = getApplicationContext();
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
            // Set before the asynchronous load starts, so a second call made while the request is
            // in flight returns at the guard above.
            isLoading = true;


            // Create a request for an app open ad.
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            AppOpenAd.load(activity, "ca-app-pub-0000000000000000/0000000000", request, new AppOpenAdLoadCallback(this));
        }

        /**
         * Shows the ad if one isn't already showing.
         */
        public final void showInterstitial(final Activity activity) {
            NoOpAdListener listener = new NoOpAdListener();
            // While an ad is on screen, further foreground events do nothing; the same flag stops
            // onActivityStarted from recording activities during the ad.
            if (isShown) {
                return;
            }
            // On the first return to the foreground no ad is held, so this branch may request one
            // and shows nothing; a later return, once a fresh ad is held, shows it.
            if (!isAdAvailable()) {
                // No usable ad: load one if allowed.
                if (adLoader.store.canRequestAds()) {
                    // Loads with the recorded foreground activity rather than the activity
                    // argument.
                    loadAd(MyApplication.this.currentActivity);
                }
                return;
            }
            interstitialAd.setFullScreenContentCallback(new AppOpenShowCallback(this, listener, activity));
            isShown = true;
            interstitialAd.show(activity);

        }

        /**
         * A loaded ad counts as available for four hours.
         */
        public final boolean isAdAvailable() {
            // The comparison is strict: an ad loaded at time t is available at t + 3 h (10,800,000
            // ms elapsed) but not at exactly t + 4 h. A null ad is never available.
            return interstitialAd != null && new Date().getTime() - loadTimeMillis < 14400000L;
        }

    }
}
