/*
 * Main menu screen that links to the app's measuring, compass and conversion screens and shows a
 * banner ad. It also offers rating, info and share dialogs. It first initialises the shared
 * InstertialUtils instance, which later screens read when they exit. The banner tries AdMob first
 * and loads a Facebook banner only if AdMob fails. A launch counter and a rated flag, both kept in
 * the "COMPP_PASS" preferences, decide when a rating dialog appears at start-up and whether the
 * back button exits or shows that dialog. The ad views follow the activity lifecycle through
 * onResume, onPause and onDestroy.
 */
package com.privimex.landareacalculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.privimex.landareacalculator.dialogs.DialogRating;
import com.privimex.landareacalculator.dialogs.ExitAppCallBack;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class MenuMainActivity extends AppCompatActivity implements ExitAppCallBack {
    private LinearLayout adContainer;
    private AdView adviewAdmob;
    private LinearLayout llCompass, llGpsAreaMeasuring, llGpsDistanceMeasuring, llRate;
    private TextView tvVersion;
    private com.facebook.ads.AdView mAdViewFacebook;
    /**
     * Set by the first back press once the app is rated; a second press within 2000 ms exits,
     * otherwise a delayed task clears it.
     */
    boolean doubleBackToExitPressedOnce = false;
    SharedPreferences sharedPreferences;
    private RelativeLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_main);
        // The application context is passed so the shared instance does not keep this activity
        // alive.
        InstertialUtils.getShareInstance().init(getApplicationContext());

        llCompass = findViewById(R.id.ll_compass);

        ///Init facebook ads
        mAdViewFacebook = new com.facebook.ads.AdView(this,
                "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer = findViewById(R.id.banner_container);
        frameLayout = findViewById(R.id.frg_layout);
        // The Facebook view is attached now but loaded only from AdMob's failure callback, so
        // normally it stays empty.
        adContainer.addView(mAdViewFacebook);

        // Admob banner first, Facebook banner as fallback
        adviewAdmob = findViewById(R.id.adView);
        adviewAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On AdMob failure its view is hidden and the Facebook banner is requested. If
                // that also fails, both the banner container and frameLayout are hidden; if it
                // loads, both are shown.
                adviewAdmob.setVisibility(View.GONE);
                com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        adContainer.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        adContainer.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                mAdViewFacebook.loadAd(mAdViewFacebook.buildLoadAdConfig().withAdListener(listener).build());
            }

            @Override
            public void onAdLoaded() {

                // AdMob succeeded, so the Facebook container is hidden and only the AdMob banner
                // is shown inside frameLayout.
                adContainer.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                adviewAdmob.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adviewAdmob.loadAd(adRequest);
        //Initial button
        llGpsAreaMeasuring = findViewById(R.id.ll_gps_area);
        llGpsDistanceMeasuring = findViewById(R.id.ll_gps_distance);
        tvVersion = findViewById(R.id.tv_version);
        // The version suffix is a literal repeated in the info dialog, so both places must be
        // updated together.
        tvVersion.setText(getString(R.string.version) + "1.0.5");
        llRate = findViewById(R.id.ll_rate);
        llRate.setOnClickListener(view -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(MenuMainActivity.this);
            LayoutInflater inflater = LayoutInflater.from(MenuMainActivity.this);;
            View ratingDialog = inflater.inflate(R.layout.dialog_rating_app2, null);
            builder.setView(ratingDialog);
            final Button btnCancel = ratingDialog.findViewById(R.id.btn_cancel);
            final Button btnRate = ratingDialog.findViewById(R.id.btn_rate);
            final AlertDialog alertDialog = builder.create();
            btnCancel.setOnClickListener(view12 -> {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
            btnRate.setOnClickListener(view1 -> {
                // The market: scheme opens the store app. If no activity handles it,
                // ActivityNotFoundException triggers a fallback to the store's web page in a
                // browser. NO_HISTORY keeps the store screen out of the back stack, and
                // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // The dialog is dismissed after either launch attempt. If the fallback intent also
                // finds no handler, its exception is not caught here.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        });



        findViewById(R.id.img_infor).setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(MenuMainActivity.this);
            LayoutInflater inflater = LayoutInflater.from(MenuMainActivity.this);;
            View ratingDialog = inflater.inflate(R.layout.dialog_infor_app, null);
            builder.setView(ratingDialog);
            TextView tvVersion = ratingDialog.findViewById(R.id.tv_version);
            tvVersion.setText(getString(R.string.version) + "1.0.5");
            TextView tvPrivacyPolicy = ratingDialog.findViewById(R.id.tv_privacy_policy);
            SpannableString content = new SpannableString(getString(R.string.privacy_policy));
            // Underlines the whole privacy-policy text (start 0 to its length) so it reads as a
            // link.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvPrivacyPolicy.setText(content);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            ImageView imgClose = ratingDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(v3 -> {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
            // Any failure to open the browser is swallowed, and the dialog is then left open
            // because dismiss comes after startActivity.
            tvPrivacyPolicy.setOnClickListener(v1 -> {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://privacy-policy.example/"));
                    startActivity(browserIntent);
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                } catch (Exception e) {

                }
            });
            Button btnShare = ratingDialog.findViewById(R.id.btn_share_app);
            // Shares the app name as the subject and the body text plus a store link through a
            // chooser. Failures are ignored, and the dialog is dismissed in every case.
            btnShare.setOnClickListener(v2 -> {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String linkApp = "https://play.google.com/store/apps/details?id=com.privimex.landareacalculator\n\n";
                    share.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.share_body) + "\n\n" + linkApp);
                    startActivity(Intent.createChooser(share, getString(R.string.share)));
                } catch (Exception e) {

                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            });
        });
        llCompass.setOnClickListener(v -> {
            // The compass screen opens only when getHasSupportSensor reports both sensors;
            // otherwise a long toast explains that the device lacks them.
            if (getHasSupportSensor()) {
                startActivity(new Intent(MenuMainActivity.this, MapsCompassActivity.class));
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.support_sensor), Toast.LENGTH_LONG).show();
            }

        });
        findViewById(R.id.ll_area).setOnClickListener(v -> {
            startActivity(new Intent(MenuMainActivity.this, Map3.class));
        });
        findViewById(R.id.ll_distance).setOnClickListener(v -> {
            startActivity(new Intent(MenuMainActivity.this, Map4DistanceMapActivity.class));
        });
        llGpsAreaMeasuring.setOnClickListener(v -> {
            startActivity(new Intent(MenuMainActivity.this, GPSAreaActivity.class));
        });
        llGpsDistanceMeasuring.setOnClickListener(v -> {
            startActivity(new Intent(MenuMainActivity.this, Map4GPSDistanceMapActivity.class));
        });
        findViewById(R.id.ll_convert).setOnClickListener(v -> {
            startActivity(new Intent(MenuMainActivity.this, ConvertActivity.class));
        });

        sharedPreferences = getSharedPreferences("COMPP_PASS", MODE_PRIVATE);
        // Counts launches up to 2 and then stops counting. Stored 0 becomes 1 and stored 1 becomes
        // 2 with no dialog. From the third launch on, the rating dialog shows on every start until
        // RATED_IN_STORE is true. A null callback means this dialog is not given exitApp.
        int time = sharedPreferences.getInt("TIME_INTO_APP", 0);
        if (time < 2) {
            time++;
            sharedPreferences.edit().putInt("TIME_INTO_APP", time).apply();
        } else {
            boolean isShow = sharedPreferences.getBoolean("RATED_IN_STORE", false);
            if (!isShow) {
                DialogRating dialogRating = new DialogRating(MenuMainActivity.this, null);
                dialogRating.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Until the app is rated, back opens the rating dialog with this activity as its
        // ExitAppCallBack instead of leaving. After rating, the double-press rule applies.
        boolean isShow = getSharedPreferences("COMPP_PASS", MODE_PRIVATE).getBoolean("RATED_IN_STORE", false);
        if (!isShow) {
            DialogRating dialogRating = new DialogRating(MenuMainActivity.this, this);
            dialogRating.show();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_again), Toast.LENGTH_SHORT).show();
            // A Handler created without a Looper uses the current thread's one, here the main
            // thread, so the reset runs on the UI thread 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Returns true only when the device declares both an accelerometer and a compass sensor
     * feature; any exception from the package manager counts as unsupported.
     */
    private boolean getHasSupportSensor() {
        try {
            PackageManager packageManager = getPackageManager();
            // The compass needs both an accelerometer and a magnetic sensor
            boolean hasGPS = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
            boolean hasTransceiver = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
            return hasGPS && hasTransceiver;
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Only the AdMob view is resumed, paused and destroyed with the activity. The Facebook
        // view is cleaned up only in onDestroy.
        if (adviewAdmob != null) {
            adviewAdmob.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adviewAdmob != null) {
            adviewAdmob.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adviewAdmob != null) {
            adviewAdmob.destroy();
        }
        if (mAdViewFacebook != null) {
            mAdViewFacebook.destroy();
        }
    }

    @Override
    public void exitApp() {
        // Called back by DialogRating when it was given this activity in onBackPressed, and closes
        // the menu.
        finish();
    }
}
