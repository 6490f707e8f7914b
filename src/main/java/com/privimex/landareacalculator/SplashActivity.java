/*
 * Shows the splash screen, starts ad loading, writes default ad settings, and moves on to
 * MenuMainActivity once fine location access is held. onCreate runs the permission check at once,
 * and the start button runs it again. ensureLocationPermission either reports the permission as
 * granted or starts a rationale dialog or system request. In the latter case the result comes back
 * through onRequestPermissionsResult, which opens the menu on success.
 */
package com.privimex.landareacalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;

import app.ui.NoOpCallback;
import app.ui.PermissionRequestClickListener;
import android.content.pm.PackageManager;

public class SplashActivity extends AppCompatActivity {
    /**
     * Returns true only when ACCESS_FINE_LOCATION is already granted. Every other path starts a
     * prompt and returns false, so callers must not navigate and instead wait for the result
     * callback.
     */
    public final boolean ensureLocationPermission() {
        boolean granted;
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Explain why the permission is needed before asking again.
            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                // The dialog's Continue button hands this array to PermissionRequestClickListener,
                // while Cancel closes the dialog without making a request.
                final String[] array = {"android.permission.ACCESS_FINE_LOCATION"};
                final String string = this.getResources().getString(R.string.request_grant);
                final String string2 = this.getResources().getString(R.string.request_permission);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(string2);
                builder.setMessage(string);
                final String string3 = this.getResources().getString(R.string.cancel);
                builder.setNegativeButton(string3, null);
                final String string4 = this.getResources().getString(R.string.dialog_continue);
                final PermissionRequestClickListener onClickListener = new PermissionRequestClickListener(this, array);
                builder.setPositiveButton(string4, onClickListener);
                builder.create().show();
            }
            else {
                // Request code 99 is the only one onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 99);
            }
            granted = false;
        }
        else {
            granted = true;
        }
        return granted;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.splash_activity);
        final AdManager instance = AdManager.getInstance();
        final Context applicationContext = this.getApplicationContext();
        //initialize the Mobile Ads SDK.
        MobileAds.initialize(applicationContext,new NoOpCallback());

        applicationContext.getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE);

        // Loading starts before any permission prompt and uses the application context, which
        // outlives this activity once it finishes.
        instance.loadAd(applicationContext);

        TextView tvVersion = this.findViewById(R.id.tv_version);
        TextView tvPrivacyPolicy = this.findViewById(R.id.tv_privacy_policy);
        tvVersion.setText(getString(R.string.version) + BuildConfig.VERSION_NAME);
        SpannableString content = new SpannableString(getString(R.string.privacy_policy));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvPrivacyPolicy.setText(content);
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the view intent, such as no app handling it, is
                // swallowed so the splash screen stays usable.
                try {
                    Intent browse = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://policy.example/digital-compass-free/"));
                    startActivity(browse);
                } catch (Exception ex) {
                }

            }
        });
        Button btnStart = this.findViewById(R.id.btn_start_app);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Below API 23, permissions are granted at install, so the button goes straight to
                // the menu; otherwise it re-runs the check, which may show a prompt instead.
                if (Build.VERSION.SDK_INT < 23 || SplashActivity.this.ensureLocationPermission()) {
                    SplashActivity.this.openMainMenu();
                }
            }
        });

        // Default ad settings.
        SharedPreferences preferences = getSharedPreferences("RATE_AREA_DISTANCE", Context.MODE_PRIVATE);
        // These defaults are rewritten on every launch, overwriting stored values.
        // TIME_SHOW_BETTWEN_IN_APP goes to the separate COMPP_PASS file, and the rest go to
        // RATE_AREA_DISTANCE.
        preferences.edit().putBoolean("IS_ON_IN_STORE",true).apply();
        preferences.edit().putInt("AD_PRIORITY",2).apply();
        getSharedPreferences("COMPP_PASS", Context.MODE_PRIVATE).edit().putInt("TIME_SHOW_BETTWEN_IN_APP",240).apply();
        preferences.edit().putString("PACKAGE_NAME_RAPLACE","com.privimex.landareacalculator").apply();

        // Kiểm tra nếu API level >= 23 (Marshmallow)

        if (Build.VERSION.SDK_INT >= 23) {
            // When the permission is already granted, the splash closes straight away without
            // waiting for the start button.
            if (this.ensureLocationPermission()) {
                this.openMainMenu();
            }
        } else {
            this.openMainMenu();
        }


    }

    public final void openMainMenu() {
        Intent intent = new Intent(SplashActivity.this, MenuMainActivity.class);
        startActivity(intent);
        // finish() removes the splash from the back stack, so Back from the menu does not return
        // here.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 99) {
            return;
        }
        // A first result other than 0 (PERMISSION_GRANTED) or an empty array, as from an
        // interrupted request, counts as a denial and only shows a toast.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            Toast.makeText(this, this.getResources().getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
            return;
        }
        // The permission is checked again before navigating rather than relying on the result
        // array alone.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.openMainMenu();
        }
    }
}
