/*
 * Handles a failed location-settings check for the GPS distance activity. It reads a status code
 * from the exception and either logs that settings must be changed by hand or calls the
 * exception's a method with the activity.
 */
package app.ui;

import android.content.IntentSender;
import android.util.Log;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class LocationSettingsFailureListener implements q4.g {

    public final Map4GPSDistanceMapActivity activity;

    public LocationSettingsFailureListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception e) {
        // The exception is cast to o3.b_2 before the switch, so one of another type throws
        // ClassCastException. Codes other than 8502 and 6 fall through with no action.
        switch (((o3.b_2) e).h.i) {
            // settings change unavailable
            case 8502:
                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                Log.e("GPS", errorMessage);
                break;

            // resolution required
            case 6:
                try {
                    o3.h_2 rae = (o3.h_2) e;

                    // If this call throws SendIntentException, the failure is logged and the
                    // switch ends.
                    rae.a(activity);
                } catch (IntentSender.SendIntentException sie) {
                    String sendEx = "Unable to execute request.";
                    Log.e("GPS", sendEx);
                }
                break;
        }
    }
}
