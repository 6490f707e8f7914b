/*
 * When the GPS area screen has location permission, runs a location settings check. One
 * LocationRequest set with h(100) goes into a request object, a new client on the activity sends
 * it, and success, failure and cancel listeners are attached to the returned task. Success
 * switches the screen to its stopped layout. Failure may start a resolution flow hosted by the
 * activity.
 */
package app.ui;

import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class GpsSettingsClickListener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    public GpsSettingsClickListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Without location permission the click does nothing.
        if (activity.hasLocationPermission()) {
            try {
                // The request and the client are stored in activity fields, not locals, so they
                // outlive this click; each click replaces both.
                ArrayList list = new ArrayList();
                LocationRequest priority = new LocationRequest();
                priority.h(100);
                list.add(priority);

                activity.locationSettingsRequest = new j4.e_2(list, true, false, null);

                activity.locationClient = new j4.i_2(activity);

                q4.b0_2 task = activity.locationClient.e(activity.locationSettingsRequest);

                // Success shows the stopped layout: measuring false, start and both tool panels
                // GONE, stop VISIBLE. GpsShowPanelListener reverses this.
                task.e(q4.n.a, new q4.h_2() {
                    @Override
                    public final void g(Object result) {
                        GPSAreaActivity activity = GpsSettingsClickListener.this.activity;
                        activity.measuring = false;
                        activity.startButton.setVisibility(View.GONE);
                        activity.stopButton.setVisibility(View.VISIBLE);
                        activity.toolsLayout.setVisibility(View.GONE);
                        activity.detailToolLayout.setVisibility(View.GONE);
                    }
                });

                task.d(q4.n.a, new q4.g() {
                    @Override
                    public final void a(Exception e) {
                        // 6: resolution required, 8502: settings change unavailable
                        int i = ((o3.b_2) e).h.i;
                        // Code 6 hands the activity to the exception's a method; if sending fails
                        // the error is logged, and either way the handler returns.
                        if (i == 6) {
                            try {
                                ((o3.h_2) e).a(activity);
                                return;
                            } catch (IntentSender.SendIntentException ex) {
                                Log.e("GPS", "Unable to execute request.");
                                return;
                            }
                        }
                        // Codes other than 6 and 8502 end here without logging.
                        if (i != 8502) {
                            return;
                        }
                        Log.e("GPS", "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");
                    }
                });

                // Cancellation is only logged by LocationCancelListener; the screen layout is left
                // as it was.
                task.o(new LocationCancelListener());
            } catch (Exception e) {
            }
        }
    }
}
