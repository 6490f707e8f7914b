/*
 * Saves the last known position of the GPS distance screen as a new point through the activity's
 * helper when clicked, then confirms it with a long toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;

public final class AddGpsDistancePointListener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public AddGpsDistancePointListener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.lastLocation != null) {
            double lat = activity.lastLocation.getLatitude();
            double lon = activity.lastLocation.getLongitude();

            // Without a fix nothing happens. Only a result above -1 shows the toast: 48.1, 11.6 is
            // stored as "48.1" and "11.6" and shown as "Add 48.1,11.6".
            long added = activity.helper.insertPoint(String.valueOf(lat), String.valueOf(lon));
            if (added > -1) {
                Toast.makeText(activity.getApplicationContext(), "Add " + lat + "," + lon, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
