/*
 * Click handler that gives satelliteIcon the selected background and the other three icons the
 * normal one, then switches the map to type 2. It sets no tints. The type is applied to googleMap
 * if it exists, held in mapType, and committed under TYPE_MAP3.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;
import maps.MapWrapper;
import widgets.ButtonDrawableHelper;

public final class Map4MapTypeTwoListener implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public Map4MapTypeTwoListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, this.activity.hybridIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, this.activity.terrainIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, this.activity.normalIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.rec_btn_selected, this.activity.satelliteIcon);

        // The map may not exist yet. mapType and the preference are written regardless.
        MapWrapper googleMap = this.activity.googleMap;
        if (googleMap != null)
        googleMap.setMapType(2);
        this.activity.mapType = 2;
        this.activity.prefsEditor.putInt("TYPE_MAP3", 2);
        this.activity.prefsEditor.commit();
    }
}
