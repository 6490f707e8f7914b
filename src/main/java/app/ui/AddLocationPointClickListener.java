/*
 * On a click, adds the map's last known location as a point through the editor controller, passing
 * latitude and longitude as strings. It does nothing until a location has been recorded.
 */
package app.ui;

import android.location.Location;
import android.view.View;
import android.widget.Toast;

import com.privimex.landareacalculator.Map3;

public final class AddLocationPointClickListener implements View.OnClickListener {
   public final Map3 map;

   public AddLocationPointClickListener(Map3 map) {
      this.map = map;
   }

   @Override
   public void onClick(View v) {
      Location lastLocation = map.lastLocation;
      if (lastLocation != null) {
         double latitude = lastLocation.getLatitude();
         double longitude = map.lastLocation.getLongitude();
         long needSync = map.editorController.addLocation(String.valueOf(latitude), String.valueOf(longitude));
         // The toast appears only for a return value of 0 or more; -1 or lower suppresses it.
         if (needSync > -1L) {
            Toast.makeText(map.getApplicationContext(), "Add " + latitude + "," + longitude, Toast.LENGTH_LONG).show();
         }
      }
   }
}
