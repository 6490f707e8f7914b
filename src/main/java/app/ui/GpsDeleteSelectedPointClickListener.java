/*
 * Queues removal of the currently selected point in the GPS distance activity's route editor when
 * tapped, or shows a short toast when no point is selected.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

import app.route.RouteEditor2;

public final class GpsDeleteSelectedPointClickListener implements View.OnClickListener {

    public final Map4GPSDistanceMapActivity activity;

    public GpsDeleteSelectedPointClickListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RouteEditor2 mapView = activity.measureView;

        if (mapView != null) {
            int selectedIndex = mapView.getSelectedIndex();
            // A negative index means no selection, so the click ends here without touching the
            // editor.
            if (selectedIndex < 0) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Any exception from queueing the removal is swallowed, so the click then ends
                // with no message.
                activity.measureView.queueRemove(selectedIndex);
            } catch (Exception exception) {

            }

        }
    }
}
