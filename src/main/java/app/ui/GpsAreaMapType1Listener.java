/*
 * On click, switches the GPS area screen to map type 1: it marks the normal button as selected,
 * updates the map if it exists, and saves the choice.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class GpsAreaMapType1Listener implements View.OnClickListener {
    public final GPSAreaActivity activity;

    public GpsAreaMapType1Listener(GPSAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Change button backgrounds
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.reg_normal_btn, this.activity.hybridButton);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.reg_normal_btn, this.activity.terrainButton);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.rec_btn_selected, this.activity.normalButton);
        ButtonDrawableHelper.setBackground(this.activity, R.drawable.reg_normal_btn, this.activity.satelliteButton);

        // Change button colors
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.hybridButton);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.terrainButton);
        ButtonColorHelper.setTintColor(this.activity, R.color.white, this.activity.normalButton);
        ButtonColorHelper.setTintColor(this.activity, R.color.black, this.activity.satelliteButton);

        // Change map type
        if (this.activity.googleMap != null) {
            // Type 1 is GoogleMap.MAP_TYPE_NORMAL. The sibling listeners use 2 for satellite and 3
            // for terrain.
            this.activity.googleMap.setMapType(1);
        }

        // The field and the "TYPE_MAP3" preference are written even while the map is null, and
        // commit writes them synchronously. The Map3 listeners use the same key name.
        this.activity.mapType = 1;
        this.activity.prefsEditor.putInt("TYPE_MAP3", 1);
        this.activity.prefsEditor.commit();
    }
}
