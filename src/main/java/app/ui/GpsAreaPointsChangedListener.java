/*
 * Keeps the GPS area activity's area value in step with the traced points. On each change it
 * recomputes the area from the overlay's points, refreshes the area text and updates the
 * point-name label for the selection.
 */
package app.ui;

import com.privimex.landareacalculator.GPSAreaActivity;

import app.route.DataChangeListener;
import model.MapPoint;
import maps.Helpers;

import java.util.List;
import android.view.View;

public final class GpsAreaPointsChangedListener implements DataChangeListener {

    public final GPSAreaActivity activity;

    public GpsAreaPointsChangedListener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        // Nothing runs until the trace overlay exists.
        if (activity.traceOverlay != null) {
            List points = activity.traceOverlay.getPoints();
            // areaValue is assigned before refreshAreaText so that the refresh shows the new area.
            activity.areaValue = Helpers.calculateArea(points);
            // the closed length is computed but its result is not kept
            Helpers.computeLength(points, true);
            activity.refreshAreaText();
            int index = activity.traceOverlay.getSelectedIndex();
            // Only an index above 0 copies the point's name; in either branch the label ends
            // hidden.
            if (index > 0) {
                MapPoint point = (MapPoint) activity.traceOverlay.getPoints().get(index);

                activity.pointNameLabel.setVisibility(View.GONE);
                activity.pointNameLabel.setText(point.name);
            } else {

                activity.pointNameLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDataCleared() {

    }
}
