/*
 * On click, switches the Map3 screen to map type 3: it marks the terrain icon as selected, updates
 * the map if it exists, and saves the choice.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;
import drawables.ButtonDrawableHelper;

public final class Map3MapType3Listener implements View.OnClickListener {
    public final Map3 map;

    public Map3MapType3Listener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        // Change image backgrounds
        ButtonDrawableHelper.setBackground(this.map, R.drawable.reg_normal_btn, this.map.hybridIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.rec_btn_selected, this.map.terrainIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.reg_normal_btn, this.map.normalIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.reg_normal_btn, this.map.satelliteIcon);

        // Tint icons based on selection
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.hybridIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.white, this.map.terrainIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.normalIcon);
        ViewStyleHelper.tintImageView(this.map, R.color.black, this.map.satelliteIcon);

        // Set map type
        if (this.map.map != null) {
            // Type 3 is GoogleMap.MAP_TYPE_TERRAIN.
            this.map.map.setMapType(3);
        }

        // This is stored in the field and under "TYPE_MAP3" even while the map is null, and commit
        // persists it at once. The GPS area listeners use the same key name.
        this.map.mapType = 3;
        this.map.prefsEditor.putInt("TYPE_MAP3", 3);
        this.map.prefsEditor.commit();
    }
}
