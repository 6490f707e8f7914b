/*
 * When both the overlay and the map exist, centers the view on the overlay's selected point. It
 * then shows the label and detail tool panel, and writes the point as "latitude,longitude" into
 * the label.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.google.android.gms.maps.model.LatLng;

/**
 * start normal click
 */
public final class Map3StartClick implements View.OnClickListener {
    public final Map3 activity;

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(final View v) {
        if (activity.overlayView != null && activity.map != null) {
            // Any exception here is swallowed, and views already made visible stay visible.
            try {
                activity.overlayView.centerOnSelected();
                activity.chooseText.setVisibility(View.VISIBLE);
                activity.detailToolLayout.setVisibility(View.VISIBLE);
                final LatLng selLatLng = activity.overlayView.getLatLongiSelected();
                // If no point is selected, the label keeps its previous text.
                if (selLatLng != null) {
                    activity.chooseText.setText(selLatLng.latitude + ","
                            + selLatLng.longitude);
                }
            } catch (Exception ignored) {}
        }
    }

    // Constructor
    public Map3StartClick(final Map3 activity) {
        this.activity = activity;
    }
}
