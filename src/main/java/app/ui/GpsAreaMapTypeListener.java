/*
 * Click handler that marks hybridButton as the chosen map type and switches the map to type 4. It
 * gives that button the selected background and a white tint, and sets the other three back to the
 * normal background and a black tint. It then applies the type to the activity's googleMap,
 * records it in mapType, and commits it under TYPE_MAP3, the same key the Map3 and Map4 map-type
 * listeners write.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.GPSAreaActivity;
import com.privimex.landareacalculator.R;
import maps.MapWrapper;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class GpsAreaMapTypeListener implements View.OnClickListener {

    public final GPSAreaActivity activity;

    public GpsAreaMapTypeListener(GPSAreaActivity activity) {
            this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ButtonDrawableHelper.setBackground(this.activity,  R.drawable.rec_btn_selected,  this.activity.hybridButton);
        ButtonDrawableHelper.setBackground(this.activity,  R.drawable.reg_normal_btn,  this.activity.terrainButton);
        ButtonDrawableHelper.setBackground(this.activity,  R.drawable.reg_normal_btn,  this.activity.normalButton);
        ButtonDrawableHelper.setBackground(this.activity,  R.drawable.reg_normal_btn,  this.activity.satelliteButton);

        ButtonColorHelper.setTintColor(this.activity,  R.color.white,  this.activity.hybridButton);
        ButtonColorHelper.setTintColor(this.activity,  R.color.black,  this.activity.terrainButton);
        ButtonColorHelper.setTintColor(this.activity,  R.color.black,  this.activity.normalButton);
        ButtonColorHelper.setTintColor(this.activity,  R.color.black,  this.activity.satelliteButton);

        // googleMap may still be null. mapType and the preference are written either way, so the
        // choice is kept even when there is no map.
        MapWrapper mapWrapper = this.activity.googleMap;
        if (mapWrapper != null)
        mapWrapper.setMapType(4);
        this.activity.mapType = 4;
        this.activity.prefsEditor.putInt("TYPE_MAP3", 4);
        this.activity.prefsEditor.commit();
    }
}
