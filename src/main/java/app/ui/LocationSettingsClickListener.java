/*
 * Resumes GPS tracking on click, but only after the activity's location permission check passes
 * and the device's location settings are confirmed. It builds a settings request from a single
 * location request and stores both that request and a new settings client on the activity. It then
 * registers success, failure and cancel listeners on the returned task. Success clears
 * trackingPaused and shows the stop button with the tool panels hidden, which undoes
 * GpsPanelClickListener. Failure may pass the exception on with the activity, and cancellation
 * only logs.
 */
package app.ui;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationSettingsClickListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    /**
     * Cancel listener for the settings task; it only logs, so the tracking flag and buttons stay
     * as they were.
     */
    public static final class LocationCanceledListener implements q4.e_2 {
        @Override
        public void onCanceled() {
            Log.e("GPS", "checkLocationSettings -> onCanceled");
        }
    }

    @Override
    public void onClick(View view) {
        // Without permission the click does nothing, not even a log.
        if (this.activity.checkLocationPermission()) {
            try {
                ArrayList<LocationRequest> arrayList = new ArrayList<>();
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.h(100);
                arrayList.add(locationRequest);
                // The request and the client are stored in activity fields, not locals, so they
                // remain reachable after this click returns.
                this.activity.locationSettingsRequest = new j4.e_2(arrayList, true, false, null);
                this.activity.locationClient = new j4.i_2(this.activity);
                q4.b0_2 task = this.activity.locationClient.e(this.activity.locationSettingsRequest);
                // The same executor is passed to both the success listener and the failure
                // listener.
                p3.s0_2 executor = q4.n.a;
                task.e(executor, new q4.h_2() {
                    @Override
                    public void g(Object locationSettingsResponse) {
                        // Runs only when the settings check succeeds; tracking resumes and the
                        // controls switch to the running state.
                        LocationSettingsClickListener.this.activity.trackingPaused = false;
                        LocationSettingsClickListener.this.activity.startButton.setVisibility(View.GONE);
                        LocationSettingsClickListener.this.activity.stopButton.setVisibility(View.VISIBLE);
                        LocationSettingsClickListener.this.activity.toolsLayout.setVisibility(View.GONE);
                        LocationSettingsClickListener.this.activity.detailToolLayout.setVisibility(View.GONE);
                    }
                });
                task.d(executor, new q4.g() {
                    @Override
                    public void a(Exception exception) {
                        // 6: the settings can be resolved by the user; 8502: they cannot be changed here
                        switch (((o3.b_2) exception).h.i) {
                            case 6:
                                try {
                                    ((o3.h_2) exception).a(LocationSettingsClickListener.this.activity);
                                    return;
                                } catch (IntentSender.SendIntentException e) {
                                    Log.e("GPS", "Unable to execute request.");
                                    return;
                                }
                            case 8502:
                                Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                                return;
                            // Any other status code is ignored without a log, and the paused state
                            // is left as it was.
                            default:
                                return;
                        }
                    }
                });
                task.o(new LocationCanceledListener());
            } catch (Exception e) {
            }
        }
    }

    public LocationSettingsClickListener(Map4GPSDistanceMapActivity map4GPSDistanceMapActivity) {
        this.activity = map4GPSDistanceMapActivity;
    }
}
