/*
 * On click, focuses the selected point of the GPS distance measure view and shows its coordinates
 * in the selection text above the detail panel. It runs only when both the measure view and the
 * map are non-null.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.google.android.gms.maps.model.LatLng;

public final class GpsDistanceMapShowPointListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public GpsDistanceMapShowPointListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.measureView != null && activity.googleMap != null) {
            try {
                activity.measureView.focusSelected();
                activity.chooseText.setVisibility(View.VISIBLE);
                activity.detailToolLayout.setVisibility(View.VISIBLE);

                // A LatLng of 10.0, 20.5 is shown as "10.0,20.5", and a null selection leaves the
                // old text. Any exception is swallowed, so a throw from focusSelected leaves both
                // views hidden.
                LatLng selectedLatLng = activity.measureView.getLatLongiSelected();
                if (selectedLatLng != null) {
                    activity.chooseText.setText("" + selectedLatLng.latitude + "," + selectedLatLng.longitude);
                }
            } catch (Exception ignored) {}
        }
    }
}
