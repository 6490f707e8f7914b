/*
 * Recomputes the total distance of the measured points whenever they change, refreshes the
 * distance label, then updates the point-name label for the selected point.
 */
package app.ui;

import com.privimex.landareacalculator.Map4DistanceMapActivity;

import app.route.DataChangeListener;
import model.MapPoint;
import maps.Helpers;

import java.util.List;
import android.view.View;

public final class DistanceMapPointsChangedListener implements DataChangeListener {

    public final Map4DistanceMapActivity activity;

    public DistanceMapPointsChangedListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged() {
        // Nothing runs before the measure view exists.
        if (activity.measureView != null) {
            List points = activity.measureView.getPoints();
            // false asks for an open path, in contrast to the closed length the area listener
            // requests with true.
            activity.totalDistance = Helpers.computeLength(points, false);
            activity.updateDistanceLabel();
            int index = activity.measureView.getSelectedIndex();
            // An index of 0 or below takes the else branch. In both branches the label ends
            // hidden, and only the first branch copies the point's name into it.
            if (index > 0) {
                MapPoint point = (MapPoint) activity.measureView.getPoints().get(index);

                activity.pointNameView.setVisibility(View.GONE);
                activity.pointNameView.setText(point.name);
            } else {

                activity.pointNameView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDataCleared() {

    }
}
