/*
 * On click, stores the activity's last known GPS fix as a point through its map tools and confirms
 * it with a long toast showing the coordinates.
 */
package app.ui;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.privimex.landareacalculator.GPSAreaActivity;

/**
 * Stores the last known location as a point.
 */
public final class GpsAreaAddPointClick implements View.OnClickListener {
    public final GPSAreaActivity activity;

    @Override
    public final void onClick(final View view) {
        final Location location = activity.lastLocation;
        // Without a fix yet, the click does nothing.
        if (location != null) {
            final double lat = location.getLatitude();
            final double lon = activity.lastLocation.getLongitude();
            // Coordinates are passed as decimal strings; an id below zero means nothing was added,
            // so no toast appears.
            final long id = activity.mapTools.addLocation(String.valueOf(lat), String.valueOf(lon));
            if (id > -1) {
                Toast.makeText(activity.getApplicationContext(), "Add " + lat + "," + lon,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // Constructor
    public GpsAreaAddPointClick(final GPSAreaActivity activity) {
        this.activity = activity;
    }

}
