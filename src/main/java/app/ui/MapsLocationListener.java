/*
 * Handles a location result for MapsCompassActivity and moves its map camera according to
 * modeFlag. Above 0, the camera follows the fix at the current zoom. At 0, it jumps to zoom 14 and
 * raises modeFlag to 1. Below 0, the camera is left alone.
 */
package app.ui;

import android.location.Location;

import camera.CameraUpdates;
import com.privimex.landareacalculator.MapsCompassActivity;
import com.google.android.gms.maps.model.LatLng;
import tasks.SuccessListener;

public final class MapsLocationListener implements SuccessListener {

    public final MapsCompassActivity activity;

    public MapsLocationListener(MapsCompassActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
            Location location = (Location)result;
            // previousLocation is overwritten even with null, while lastLocation keeps only
            // non-null fixes.
            this.activity.previousLocation = location;
            if (location != null) {
                this.activity.lastLocation = location;
                if (this.activity.modeFlag > 0) {
                    float zoom = this.activity.googleMap.getCameraPosition().zoom;
                    this.activity.googleMap.animateCamera(CameraUpdates.latLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
                } else if (this.activity.modeFlag == 0) {
                    // After this first centering modeFlag is 1, so later fixes take the follow
                    // branch and keep whatever zoom the user has set.
                    byte nextFlag = (byte)(this.activity.modeFlag + 1);
                    this.activity.modeFlag = nextFlag;
                    this.activity.googleMap.animateCamera(CameraUpdates.latLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),14.0f));
                }
            }
    }
}
