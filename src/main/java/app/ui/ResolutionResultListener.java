/*
 * Reacts to a location-settings check for CompassFragment. On success it posts a NoOpRunnable with
 * a 2000 ms delay. On status code 6 it launches the status's resolution intent through the
 * fragment's activity, and any other code is ignored.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.privimex.landareacalculator.CompassFragment;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public final class ResolutionResultListener implements ResultCallback<LocationSettingsResult> {

    public final CompassFragment fragment;

    public ResolutionResultListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        if (status.getStatusCode() == LocationSettingsStatusCodes.SUCCESS) {
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new NoOpRunnable(), 2000);
        } else if (status.getStatusCode() == 6) {
            try {
                FragmentActivity activity = fragment.getActivity();
                PendingIntent resolution = status.getResolution();
                if (resolution != null) {
                    // The outcome returns to the activity's onActivityResult with request code
                    // 111. Nothing is started when the status has no resolution.
                    activity.startIntentSenderForResult(resolution.getIntentSender(), 111, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
