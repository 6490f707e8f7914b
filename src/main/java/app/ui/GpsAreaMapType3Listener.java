/*
 * On click, switches the GPS area screen to map type 3: it highlights the terrain button, applies
 * the type to the map if present, and saves it.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class GpsAreaMapType3Listener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    public GpsAreaMapType3Listener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Change button backgrounds
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.reg_normal_btn, this.activity.hybridButton);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.rec_btn_selected, this.activity.terrainButton);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.reg_normal_btn, this.activity.normalButton);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.reg_normal_btn, this.activity.satelliteButton);

        // Change button colors
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.hybridButton);
        ButtonColorHelper.setTintColor(this.activity, R.color.white, this.activity.terrainButton);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.normalButton);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.satelliteButton);

        // Change map type
        if (this.activity.googleMap != null) {
            // Type 3 is GoogleMap.MAP_TYPE_TERRAIN. The type 1 and type 2 listeners set normal and
            // satellite.
            this.activity.googleMap.setMapType(3);
        }

        // This is saved to the field and to the "TYPE_MAP3" preference whether or not the map
        // exists yet, and commit persists it synchronously. The same key name is used by Map3.
        this.activity.mapType = 3;
        this.activity.prefsEditor.putInt("TYPE_MAP3", 3);
        this.activity.prefsEditor.commit();
    }
}
