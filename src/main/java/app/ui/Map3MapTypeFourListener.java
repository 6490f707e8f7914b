/*
 * Click handler that highlights hybridIcon among the four Map3 map-type icons and switches the map
 * to type 4. hybridIcon gets the selected background and a white tint, and the others get the
 * normal background and a black tint. The type is then applied to map.map if it exists, kept in
 * mapType, and committed under TYPE_MAP3.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;
import maps.MapWrapper;
import drawables.ButtonDrawableHelper;

public final class Map3MapTypeFourListener implements View.OnClickListener {

    public final Map3 map;

    public Map3MapTypeFourListener(Map3 map) {
            this.map = map;
    }

    @Override
    public final void onClick(View view) {
        ButtonDrawableHelper.setBackground(this.map,  R.drawable.rec_btn_selected, this.map.hybridIcon);
        ButtonDrawableHelper.setBackground(this.map,  R.drawable.reg_normal_btn, this.map.terrainIcon);
        ButtonDrawableHelper.setBackground(this.map,  R.drawable.reg_normal_btn, this.map.normalIcon);
        ButtonDrawableHelper.setBackground(this.map,  R.drawable.reg_normal_btn, this.map.satelliteIcon);

        ViewStyleHelper.tintImageView(this.map, R.color.white, this.map.hybridIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.terrainIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.normalIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.satelliteIcon);

        // The map may still be null. mapType and the preference are written either way, so the
        // choice is kept.
        MapWrapper mapWrapper = this.map.map;
        if (mapWrapper != null)
        mapWrapper.setMapType(4);
        this.map.mapType = 4;
        this.map.prefsEditor.putInt("TYPE_MAP3", 4);
        this.map.prefsEditor.commit();
    }
}
