/*
 * Saves the device's last known position as a new distance point when the button is clicked, then
 * confirms the save with a long toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.privimex.landareacalculator.Map4DistanceMapActivity;

public final class AddDistancePointListener implements View.OnClickListener {
    public final Map4DistanceMapActivity activity;

    public AddDistancePointListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.lastLocation != null) {
            double lat = activity.lastLocation.getLatitude();
            double lon = activity.lastLocation.getLongitude();
            // With no fix yet the click does nothing. Only a result above -1 counts as stored:
            // 12.5, -3.25 is passed as "12.5" and "-3.25" and the toast reads "Add 12.5,-3.25".
            long added = activity.pointManager.insertPoint(String.valueOf(lat), String.valueOf(lon));
            if (added > -1) {
                Toast.makeText(activity.getApplicationContext(), "Add " + lat + "," + lon, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
