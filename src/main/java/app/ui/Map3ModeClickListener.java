/*
 * Switches the Map3 screen to mode 2 and restyles its bottom bar so only the area entry looks
 * selected, closing the share, unit-detail and metric panels along the way.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class Map3ModeClickListener implements View.OnClickListener {

    public final Map3 map;

    public Map3ModeClickListener(Map3 map) {
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        map.setMode(2);
        map.moreShareLayout.setVisibility(View.GONE);

        // Area text takes the primary colour and its icon a white tint. Every other label and icon
        // turns black, so any earlier highlight is cleared.
        ButtonColorHelper.setTextColor(map, R.color.colorPrimary, map.areaText);
        ViewStyleHelper.tintImageView(map, R.color.white, map.areaIcon);
        map.unitDetailLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        ButtonColorHelper.setTextColor(map, R.color.black, map.distanceText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.distanceIcon);
        ButtonColorHelper.setTextColor(map, R.color.black, map.unitText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.unitIcon);
        ButtonColorHelper.setTextColor(map, R.color.black, map.elevationText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.elevationIcon);
        ButtonColorHelper.setTextColor(map, R.color.black, map.shareText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.shareIcon);

        // Only the area icon gets the selected oval background; the others return to the plain
        // oval, matching the colour choices above.
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_erea_selected, map.areaIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.distanceIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.unitIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.elevationIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.shareIcon);
    }
}
