/*
 * Asks for location access and opens MainActivity once either location permission is held.
 * onCreate skips the request below API 23, or when a permission is already granted. Otherwise the
 * answer arrives in onRequestPermissionsResult under requestCode.
 */
package com.privimex.landareacalculator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionActivity extends AppCompatActivity {

    public int requestCode = 11;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        if (Build.VERSION.SDK_INT >= 23) {
            // The request is made only when neither fine nor coarse access is granted; holding
            // just one of them goes straight on.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            } else {
                Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            // Only grantResults[0] is checked, which is the coarse permission listed first in the
            // request. Coarse granted with fine denied still proceeds, while a denial or an empty
            // result leaves this screen open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }
    }
}
