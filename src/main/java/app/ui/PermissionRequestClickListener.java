/*
 * Dialog button handler that requests the given permissions for SplashActivity with the fixed
 * request code 99, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.privimex.landareacalculator.SplashActivity;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;
    public final int requestCode;
    public final String[] permissions;

    public PermissionRequestClickListener(SplashActivity activity, String[] permissions){
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = 99;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The grant result comes back to the activity's onRequestPermissionsResult carrying 99,
        // which links it to this request.
        ActivityCompat.requestPermissions(activity, this.permissions, this.requestCode);
    }
}
