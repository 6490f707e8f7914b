/*
 * Click handler that gives terrainIcon the selected background and the other three icons the
 * normal one, then switches the map to type 3. Unlike the Map3 listeners, it changes no tints. The
 * type goes to googleMap when present, to mapType, and is committed under TYPE_MAP3.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map4DistanceMapActivity;
import com.privimex.landareacalculator.R;
import maps.MapWrapper;
import widgets.ButtonDrawableHelper;

public final class Map4MapTypeThreeClickListener implements View.OnClickListener {

    public final Map4DistanceMapActivity activity;

    public Map4MapTypeThreeClickListener(Map4DistanceMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, this.activity.hybridIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.rec_btn_selected, this.activity.terrainIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, this.activity.normalIcon);
        ButtonDrawableHelper.setBackground(activity, R.drawable.reg_normal_btn, this.activity.satelliteIcon);

        // googleMap may be null. The stored type is still updated, so the choice is kept.
        MapWrapper googleMap = this.activity.googleMap;
        if (googleMap != null)
        googleMap.setMapType(3);
        this.activity.mapType = 3;
        this.activity.prefsEditor.putInt("TYPE_MAP3", 3);
        this.activity.prefsEditor.commit();
    }
}
