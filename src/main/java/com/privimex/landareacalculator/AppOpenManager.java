/*
 * Shows a full-screen app-open ad whenever the observed Lifecycle reports ON_START, using activity
 * lifecycle callbacks to remember which activity the ad should appear over. onActivityStarted and
 * onActivityResumed record the activity, and onActivityDestroyed clears it. onStart shows the
 * cached appOpenAd if one is loaded and none is marked as showing. If no ad is cached, or one is
 * already showing, it calls loadAd instead, and the load callback stores the result for a later
 * start.
 */
package com.privimex.landareacalculator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ui.AppOpenAdCallback;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  private static final String LOG_TAG = "AppOpenManager";

  /**
   * Static, so it is shared by every instance; onStart only reads it and will not show a second ad
   * while it is true.
   */
  public static boolean isShowingAd = false;
  /**
   * Filled asynchronously by the load callback; while it is non-null, loadAd returns at once and
   * onStart may show it.
   */
  public AppOpenAd appOpenAd;
  public AppOpenAd.AppOpenAdLoadCallback loadListener;
  /**
   * Set to null when any activity is destroyed, even if another activity is still in the
   * foreground, so onStart then shows nothing until the next start or resume.
   */
  public Activity currentActivity;


  public final void loadAd() {
    // Do not load an ad if one is already loaded.
    if (appOpenAd != null) {
      return;
    }

    // Failures are ignored, so appOpenAd stays null and the next onStart simply requests again.
    loadListener =  new AppOpenAd.AppOpenAdLoadCallback() {
      @Override
      public final void onAdFailedToLoad(LoadAdError loadAdError) {
      }

      @Override
      public final void onAdLoaded(AppOpenAd appOpenAd) {
        AppOpenManager.this.appOpenAd = appOpenAd;
      }
    };
    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(currentActivity, "ca-app-pub-0000000000000000/0000000000",
            request, loadListener);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {

    // No ad is shown or loaded while no activity is known or the current one is MenuMainActivity.
    if( currentActivity != null && !(currentActivity instanceof MenuMainActivity) ){
      if (!isShowingAd && appOpenAd != null) {
        Log.d(LOG_TAG, "Will show ad.");
        // The callback is attached before show so it receives the full-screen events of this
        // showing; it is given this manager.
        AppOpenAdCallback fullScreenContentCallback =
                new AppOpenAdCallback(this);
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

        appOpenAd.show(currentActivity);

      } else {
        Log.d(LOG_TAG, "Can not show ad.");
        // If an ad is cached but marked as showing, this returns immediately because appOpenAd is
        // non-null.
        loadAd();
      }

    }
    Log.d(LOG_TAG, "onStart");
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    this.currentActivity = activity;
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    this.currentActivity = activity;
  }

  @Override
  public final void onActivityStopped(Activity activity) {
  }

  @Override
  public final void onActivityPaused(Activity activity) {
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    this.currentActivity = null;
  }
}
