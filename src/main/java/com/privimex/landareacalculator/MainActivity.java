/*
 * Hosts the compass screen. On creation it checks location permission, network and sensor support,
 * then builds a one-page tab pager that holds a CompassFragment. The pager and tab bar are built
 * at once when fine location is already usable. Otherwise they are built from the permission
 * result callback once the user grants it. The sensor check sets isShowAds, which both the back
 * button and the fragment's custom event read to choose between finishing at once and first
 * showing an interstitial through InstertialUtils.
 */
package com.privimex.landareacalculator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privimex.landareacalculator.dialogs.DialogNoInternet;
import com.privimex.landareacalculator.dialogs.DialogNotSensor;
import com.privimex.landareacalculator.dialogs.ExitAppCallBack;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity implements ExitAppCallBack, CompassFragment.OnCustomEventListener {
    ViewPaperMy mViewPager;
    TabLayout mTabLayout;
    CompassFragment compassFragment;
    private TabLayout.Tab tabSelected;
    CountDownTimer waitTimer1;
    /**
     * Stays false unless checkSensor finds Constant.IS_SENSOR true, so without a sensor every exit
     * path finishes without an ad.
     */
    private boolean isShowAds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager_map);
        // Created before checkPermission because setupViewPager, which checkPermission may call
        // right away, adds this fragment to the adapter.
        compassFragment = new CompassFragment();
        checkPermission();
        checkInternet();
        checkSensor();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkInternet() {
        if (Constant.getConnectStatus(MainActivity.this) == Constant.TYPE_NOT_CONNECTED) {
            DialogNoInternet dialogNoInternet = new DialogNoInternet(MainActivity.this);
            dialogNoInternet.show();
        }
    }

    private void checkSensor() {
        // Without a sensor the dialog receives this activity as its ExitAppCallBack, so it can
        // close the screen through exitApp.
        if (Constant.IS_SENSOR == false){
            DialogNotSensor dialogNotSensor = new DialogNotSensor(MainActivity.this,MainActivity.this);
            dialogNotSensor.show();
        }else {
            isShowAds = true;
        }
    }

    public void checkPermission() {
        // Below API 23 permissions are granted at install time, so the pager is built immediately.
        // From API 23 it is built here only if fine location is already granted; otherwise the
        // request is sent and building waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permission is not granted
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        123);
            } else {
                // Permission has already been granted
                setupViewPager();
                setTablayout();
            }
        } else {
            setupViewPager();
            setTablayout();
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Request code 123 must match the one passed to requestPermissions in checkPermission. An
        // empty result array (a cancelled request) or a denial skips setup, so the pager then has
        // no adapter.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Process only the location permission request
        if (requestCode == 123) {

            // Check if we have request permission
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupViewPager();
                setTablayout();
            }
        }
    }
    private void setupViewPager() {
        // The adapter holds a single page, the compass fragment, titled from R.string.compass_tab,
        // which becomes the text of tab 0.
        CustomFragmentPagerAdapter viewPagerAdapter = new CustomFragmentPagerAdapter(MainActivity.this, getSupportFragmentManager());

        viewPagerAdapter.addFragment(compassFragment, getString(R.string.compass_tab));

        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPagingEnabled(false);
    }

    /**
     * Must run after setupViewPager: setupWithViewPager creates one tab per adapter page, so
     * getTabAt(0) returns a tab only once the compass page has been added.
     */
    private void setTablayout() {
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.getTabAt(0).setIcon(R.drawable.ic_compass_white_24dp);

        // The first tab starts out selected, so its icon is tinted here with the active colour;
        // SRC_IN keeps the icon's shape and replaces its colours with the given one.
        mTabLayout.getTabAt(0).getIcon().setColorFilter(Color.parseColor("#74c23b"), PorterDuff.Mode.SRC_IN);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelected = tab;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Any tab that loses selection gets its icon tinted white.
                tab.getIcon().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
    }

    @Override
    public void exitApp() {
        // Called back by DialogNotSensor, which checkSensor hands this activity as its
        // ExitAppCallBack.
        finish();
    }

    @Override
    public void onBackPressed() {
        // With ads enabled, InstertialUtils.isLoad picks the exit path. 0, or any value other than
        // 1 or 2, finishes at once. 1 shows showInsterstitialAdFB and 2 shows showInsterstitialAd,
        // and in both cases finish runs only from the ad's close callback.
        if (isShowAds){
            if (InstertialUtils.isLoad == 0){
                finish();
            } else if (InstertialUtils.isLoad == 1){
                InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, MainActivity.this);
            } else if (InstertialUtils.isLoad == 2){
                InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, MainActivity.this);
            }else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onEvent() {
        // Uses the same branching as onBackPressed, so an exit triggered from CompassFragment
        // behaves like the back button; the two copies must be changed together.
        if (isShowAds){
            if (InstertialUtils.isLoad == 0){
                finish();
            } else if (InstertialUtils.isLoad == 1){
                InstertialUtils.getShareInstance().showInsterstitialAdFB(new InstertialUtils.AdCloseListenerFB() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, MainActivity.this);
            } else if (InstertialUtils.isLoad == 2){
                InstertialUtils.getShareInstance().showInsterstitialAd(new InstertialUtils.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, MainActivity.this);
            }else {
                finish();
            }
        } else {
            finish();
        }
    }


}
