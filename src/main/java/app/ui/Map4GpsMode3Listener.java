/*
 * Selects map mode 3 on the GPS distance screen. terrainButton gets the selected background and
 * the other three get the normal one. The map receives i(3) when it exists, and the mode is kept
 * in mapType and saved as TYPE_MAP3.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4GPSDistanceMapActivity;
import com.privimex.landareacalculator.R;

public final class Map4GpsMode3Listener implements View.OnClickListener {
    public final Map4GPSDistanceMapActivity activity;

    public Map4GpsMode3Listener(Map4GPSDistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewStyleHelper.setImageBackground(this.activity, R.drawable.reg_normal_btn, activity.hybridButton);
        ViewStyleHelper.setImageBackground(this.activity, R.drawable.rec_btn_selected, activity.terrainButton);
        ViewStyleHelper.setImageBackground(this.activity, R.drawable.reg_normal_btn, activity.normalButton);
        ViewStyleHelper.setImageBackground(this.activity, R.drawable.reg_normal_btn, activity.satelliteButton);

        k4.a_2 gMap = this.activity.googleMap;
        // When googleMap is null only the field and the preference change, so the saved mode
        // becomes 3 although no map was updated.
        if (gMap != null) {
            gMap.i(3);
        }

        activity.mapType = 3;
        activity.prefsEditor.putInt("TYPE_MAP3", 3);
        activity.prefsEditor.commit();
    }
}
