/*
 * Click handler that highlights normalIcon among the four Map3 map-type icons and switches the map
 * to type 1. normalIcon gets the selected background and a white tint, and the other three get the
 * normal background and a black tint. The type is applied to map.map when it exists, stored in
 * mapType, and committed under TYPE_MAP3.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;
import maps.MapWrapper;
import drawables.ButtonDrawableHelper;

public final class Map3MapTypeOneListener implements View.OnClickListener {

    public final Map3 map;

    public Map3MapTypeOneListener(Map3 map) {
            this.map = map;
    }

    @Override
    public final void onClick(View view) {
        ButtonDrawableHelper.setBackground(map,  R.drawable.reg_normal_btn, this.map.hybridIcon);
        ButtonDrawableHelper.setBackground(map,  R.drawable.reg_normal_btn, this.map.terrainIcon);
        ButtonDrawableHelper.setBackground(map,  R.drawable.rec_btn_selected, this.map.normalIcon);
        ButtonDrawableHelper.setBackground(map,  R.drawable.reg_normal_btn, this.map.satelliteIcon);

        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.hybridIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.terrainIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.white, this.map.normalIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.satelliteIcon);

        // map.map may be null here. The field and preference are still updated, so the choice is
        // not lost.
        MapWrapper mapWrapper = this.map.map;
        if (mapWrapper != null)
        mapWrapper.setMapType(1);
        this.map.mapType = 1;
        this.map.prefsEditor.putInt("TYPE_MAP3", 1);
        this.map.prefsEditor.commit();
    }
}
