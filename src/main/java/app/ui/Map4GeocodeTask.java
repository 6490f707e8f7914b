/*
 * Looks up a place name on a background thread and moves the Map4DistanceMapActivity camera to the
 * first match. doInBackground asks Geocoder for a single Address and returns it, or null when the
 * list is empty or an IOException occurs. onPostExecute runs afterwards and either shows the
 * no_location_found toast or animates googleMap to that address.
 */
package app.ui;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import camera.CameraUpdates;
import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public final class Map4GeocodeTask extends AsyncTask {

    public final Map4DistanceMapActivity activity;

    public Map4GeocodeTask(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The cast only succeeds when the params array passed in is itself a String[], and
        // queries[0] must exist.
        String[] queries = (String[])params;
        Address address = null;
        try {
            Geocoder geocoder = new Geocoder(this.activity.getApplicationContext());
            List<Address> list = geocoder.getFromLocationName(queries[0], 1);
            if (list != null && !list.isEmpty()) {
                address = (Address)list.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    @Override
    public final void onPostExecute(Object result) {
        Address address = (Address)result;
        if (address == null) {
            Toast.makeText(this.activity.getApplicationContext(),  R.string.no_location_found,  Toast.LENGTH_SHORT).show();
        } else {
            float zoom = this.activity.googleMap.getCameraPosition().zoom;
            // Zoom is kept if it is already 10 or more and otherwise raised to 10: a current zoom
            // of 4 gives 10, and 12 stays 12.
            float targetZoom = zoom;
            if (zoom < 10.0F) {
                targetZoom = 10.0F;
            }
            this.activity.googleMap.animateCamera(CameraUpdates.latLngZoom(new LatLng(address.getLatitude(), address.getLongitude()),  targetZoom));
        }
    }
}
