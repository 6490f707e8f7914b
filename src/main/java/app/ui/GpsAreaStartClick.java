package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.google.android.gms.maps.model.LatLng;

/**
 * Centers on the selected point and shows its coordinates.
 */
public final class GpsAreaStartClick implements View.OnClickListener {
    public final GPSAreaActivity activity;

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(final View v) {
        // Needs both the overlay and the map. Without either, the click does nothing.
        if (activity.traceOverlay != null && activity.googleMap != null) {
            // Any exception is swallowed. The label and tool panel may then already be visible
            // with stale text.
            try {
                activity.traceOverlay.centerOnSelected();
                activity.chooseLabel.setVisibility(View.VISIBLE);
                activity.detailToolLayout.setVisibility(View.VISIBLE);
                final LatLng selLatLng = activity.traceOverlay.getLatLongiSelected();
                if (selLatLng != null) {
                    // Shown as "lat,lon" with full double precision, for example "12.5,77.25".
                    activity.chooseLabel.setText(selLatLng.latitude + "," + selLatLng.longitude);
                }
            } catch (Exception ignored) {}
        }
    }

    // Constructor
    public GpsAreaStartClick(final GPSAreaActivity activity) {
        this.activity = activity;
    }
}
