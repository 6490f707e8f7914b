/*
 * Click handler on MapsCompassActivity. Once both a map and a previous location exist, it calls d
 * on the activity's fusedLocationClient and attaches a MapsLocationListener, bound to the
 * activity, to the result.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.privimex.landareacalculator.MapsCompassActivity;

public final class CompassStartListener implements View.OnClickListener {
    public final MapsCompassActivity activity;

    public CompassStartListener(MapsCompassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new FallbackLocationService(activity.getApplicationContext());

        // With no map or no previous location the click sends no request.
        if (activity.googleMap != null && activity.previousLocation != null) {
            try {
                o3.d_2 fusedClientRef = activity.fusedLocationClient;
                fusedClientRef.d(0, new j4.w_2()).p(activity, new MapsLocationListener(activity));
            } catch (Exception e) {
                // Any exception from the request is logged here and not rethrown.
                Log.e("CompassStartListener", "Location request failed", e);
            }
        }
    }
}
