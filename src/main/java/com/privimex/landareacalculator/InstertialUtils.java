/*
 * Shows full-screen interstitial ads from the Google Mobile Ads SDK, with the Audience Network SDK
 * as fallback, behind a short countdown dialog and no more often than a stored interval. init must
 * run first. It starts both SDKs, opens the preferences holding last-show times and intervals, and
 * creates and starts loading the primary ad; the fallback ad is created only when the primary
 * fails to load. Callers take the shared instance, call a show method with a listener, and
 * continue in that listener. The listener runs at once when no ad is shown, or after the ad is
 * closed, and each ad type reloads itself after closing.
 */
package com.privimex.landareacalculator;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InstertialUtils {
    /**
     * Set to 2 when the primary ad loads and to 1 when the fallback ad loads; it stays 0 until
     * either one does.
     */
    public static  byte isLoad=0;
    private InterstitialAd interstitialAd;
    private final String INSTERTITIAL_AD_UNIT ="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    private final String INSTERTITIAL_AD_UNIT_FB ="YOUR_FACEBOOK_PLACEMENT_ID";
    /**
     * Created on the first getShareInstance call, then returned on every later call.
     */
    private static InstertialUtils shareInstance;
    /**
     * The pending caller callback. The primary ad's onAdClosed in init invokes whichever listener
     * is stored here at that moment.
     */
    private AdCloseListener adCloseListener;
    private AdCloseListenerFB adCloseListenerfb;
    private Context context;
    /**
     * Null until the primary ad fails to load; each such failure replaces it with a new instance.
     */
    private com.facebook.ads.InterstitialAd interstitialAnyPriceFB;
    /**
     * Opened in init, and both show methods read it, so init must run before either show method is
     * called.
     */
    private SharedPreferences sharedPreferences;
    private boolean isReloaded=false;
    /**
     * Limits fallback retries. The first load error schedules one retry 5 seconds later, and later
     * errors do nothing until a successful show clears the flag.
     */
    private boolean isReloadedFB=false;
    public InstertialUtils() {
    }

    public static InstertialUtils getShareInstance(){
        if(shareInstance==null){
            shareInstance=new InstertialUtils();
        }
        return shareInstance;
    }
    private boolean canShowInsterstitialAds() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }
    private boolean canShowInsterstitialAdsFB() {
        return interstitialAnyPriceFB != null && interstitialAnyPriceFB.isAdLoaded();
    }
    public interface AdCloseListener {
        void onAdClosed();
    }
    /**
     * There are three outcomes. If the ad is loaded and the interval has passed, a countdown
     * dialog appears, then the ad, and the listener fires when the ad closes. If the ad is loaded
     * but was shown too recently, the listener fires at once. If no ad is loaded, a load is
     * started and the listener fires at once.
     */
    public void showInsterstitialAd(final AdCloseListener adCloseListener, final Context context) {
        if (canShowInsterstitialAds()) {
            isReloaded = false;
            this.adCloseListener = adCloseListener;
            this.context=context;
            // Times are compared in whole seconds against TIME_SHOW_BETTWEN_IN_APP, which defaults
            // to 30. Last shown at 1000 s and now 1025 s gives 25, which is not over 30, so the ad
            // is skipped. With no stored time LAST_TIME_INSIDE reads 0, so the first check passes.
            if ((System.currentTimeMillis()/1000 - sharedPreferences.getLong("LAST_TIME_INSIDE", 0)/1000)> sharedPreferences.getInt("TIME_SHOW_BETTWEN_IN_APP", 30)) {
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_ads, null);
                final TextView tvTime = v.findViewById(R.id.tv_time);
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);

                final Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                dialog.show();
                // The back key and outside touches cannot close the dialog, so it is dismissed by
                // the countdown below.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The ad is shown only once the dialog is gone. The show time is saved first, so
                // the interval counts from this moment.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        sharedPreferences.edit().putLong("LAST_TIME_INSIDE",System.currentTimeMillis()).apply();
                        interstitialAd.show();

                    }
                });
                // Runs about 2.1 s with 1 s ticks. Integer division shows whole seconds: 2100 ms
                // left reads "2s", and 1100 ms reads "1s".
                final CountDownTimer countDownTimer = new CountDownTimer(2100, 1000) {
                    @Override
                    public void onTick(long l) {
                        tvTime.setText(l / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // Skips dismissing a dialog that is no longer showing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                }.start();
            }else {
                this.adCloseListener=adCloseListener;
                if(this.adCloseListener!=null){
                    this.adCloseListener.onAdClosed();
                }
            }
        }else{
            // Asks for a fresh ad for the next call, then lets the caller continue without one.
            loadInterstitialAds();
            this.adCloseListener=adCloseListener;
            if(this.adCloseListener!=null){
                this.adCloseListener.onAdClosed();
            }
        }
    }
    public interface AdCloseListenerFB {
        void onAdClosed();
    }
    /**
     * Same flow as showInsterstitialAd, but for the fallback ad. It uses its own time key
     * LAST_TIME_INSIDE2 and interval TIME_SHOW_BETTWEN_IN_APP2, also 30 s by default. Its listener
     * is called from onInterstitialDismissed in loadInterstitialAdsFB.
     */
    public void showInsterstitialAdFB(final AdCloseListenerFB adCloseListenerfb, final Context context) {
        if (canShowInsterstitialAdsFB()) {
            // Re-arms the one-shot retry in onError for the next load.
            isReloadedFB=false;
            this.adCloseListenerfb = adCloseListenerfb;
            this.context=context;
            if ((System.currentTimeMillis()/1000 - sharedPreferences.getLong("LAST_TIME_INSIDE2", 0)/1000)> sharedPreferences.getInt("TIME_SHOW_BETTWEN_IN_APP2", 30)) {
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_ads, null);
                final TextView tvTime = v.findViewById(R.id.tv_time);
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);

                final Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        sharedPreferences.edit().putLong("LAST_TIME_INSIDE2",System.currentTimeMillis()).apply();
                        interstitialAnyPriceFB.show();

                    }
                });
                final CountDownTimer countDownTimer = new CountDownTimer(2100, 1000) {
                    @Override
                    public void onTick(long l) {
                        tvTime.setText(l / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                }.start();
            }else {
                this.adCloseListenerfb=adCloseListenerfb;
                if(this.adCloseListenerfb!=null){
                    this.adCloseListenerfb.onAdClosed();
                }
            }
        }else{
            loadInterstitialAdsFB();
            this.adCloseListenerfb=adCloseListenerfb;
            if(this.adCloseListenerfb!=null){
                this.adCloseListenerfb.onAdClosed();
            }
        }
    }
    private void loadInterstitialAds() {
        // Skips the request while a load is running or an ad is already waiting, so repeated calls
        // don't stack requests. Before init creates the ad, this does nothing.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }
    private void loadInterstitialAdsFB() {
        // Does nothing until a primary load failure has created the fallback ad, or while a
        // fallback ad is already loaded.
        if (interstitialAnyPriceFB != null && !interstitialAnyPriceFB.isAdLoaded()) {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Lets the caller continue after the fallback ad closes, then loads the next
                    // one.
                    if(adCloseListenerfb!=null){
                        adCloseListenerfb.onAdClosed();
                    }
                    loadInterstitialAdsFB();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only the first error after a successful show schedules a retry. The flag
                    // blocks further retries until showInsterstitialAdFB resets it.
                    if (!isReloadedFB) {
                        isReloadedFB = true;
                        // Waits 5 s before retrying; the ticks do nothing.
                        new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }
                            @Override
                            public void onFinish() {
                                loadInterstitialAdsFB();

                            }
                        }.start();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    isLoad=1;


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // The listener is attached through the load config, so each load installs a new
            // listener object.
            interstitialAnyPriceFB.loadAd(interstitialAnyPriceFB.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }
    }
    public void init(Context context) {
        // Initialization completes asynchronously and its completion callback is empty, so the
        // loading below does not wait for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}});
        AudienceNetworkAds.initialize(context);
        // Keeps last-show times and intervals in the private COMPP_PASS preferences file.
        sharedPreferences=context.getSharedPreferences("COMPP_PASS",Context.MODE_PRIVATE);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INSTERTITIAL_AD_UNIT);
        // For the primary ad, closing runs the stored caller callback and then reloads. A load
        // failure switches to the fallback ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                loadInterstitialAds();
            }
            @Override
            public void onAdLoaded() {
                isLoad=2;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // fall back to the Audience Network interstitial
                interstitialAnyPriceFB = new com.facebook.ads.InterstitialAd(context, INSTERTITIAL_AD_UNIT_FB);

                loadInterstitialAdsFB();
            }
        });
        // Starts the first primary load, so an ad may be ready by the first show call.
        loadInterstitialAds();

    }
}
