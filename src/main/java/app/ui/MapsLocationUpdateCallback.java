/*
 * Receives location updates for MapsCompassActivity and stores the latest position in
 * userLatitude, userLongitude and userLatLng, after the base callback has run.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.location.Location;

import com.privimex.landareacalculator.MapsCompassActivity;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import geo.LocationUpdatesCallback;

public final class MapsLocationUpdateCallback extends LocationUpdatesCallback {

    public final MapsCompassActivity activity;

    public MapsLocationUpdateCallback(MapsCompassActivity activity){
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        // Each non-null Location in result.h overwrites the fields in turn, so a batch of A, null,
        // B leaves them holding B. A null result changes nothing.
        if (result != null)
            for (Location location : result.h) {
                    if (location != null) {
                        this.activity.userLatitude = location.getLatitude();
                        this.activity.userLongitude = location.getLongitude();
                        this.activity.userLatLng = new LatLng(this.activity.userLatitude, this.activity.userLongitude);
                    }
            }
    }
}
