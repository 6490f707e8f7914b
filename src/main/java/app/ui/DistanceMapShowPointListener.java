/*
 * On click, focuses the measure view's selected point and shows the detail panel with that point's
 * coordinates in the label. It acts only when both the measure view and the map exist.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.google.android.gms.maps.model.LatLng;

public final class DistanceMapShowPointListener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public DistanceMapShowPointListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.measureView != null && activity.googleMap != null) {
            try {
                activity.measureView.focusSelected();
                activity.chooseLabel.setVisibility(View.VISIBLE);
                activity.detailToolLayout.setVisibility(View.VISIBLE);

                // A LatLng of 10.0, 20.5 becomes "10.0,20.5", and a null selection keeps the
                // earlier text. Any exception ends the handler silently, so a throw from
                // focusSelected leaves the panel hidden.
                LatLng selectedLatLng = activity.measureView.getLatLongiSelected();
                if (selectedLatLng != null) {
                    activity.chooseLabel.setText("" + selectedLatLng.latitude + "," + selectedLatLng.longitude);
                }
            } catch (Exception ignored) {}
        }
    }
}
