/*
 * Returns the Map3 bottom menu to a share-highlighted look. It shows the share layout and hides
 * both unit panels. The area, distance, unit and elevation entries get black text, a black icon
 * tint and the oval_menu background. Only the share entry gets colorPrimary text, a white icon
 * tint and oval_erea_selected.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class Map3ResetColorsListener implements View.OnClickListener {
    public final Map3 map;

    public Map3ResetColorsListener(Map3 map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        map.moreShareLayout.setVisibility(View.VISIBLE);
        map.unitDetailLayout.setVisibility(View.GONE);
        map.metricUnitLayout.setVisibility(View.GONE);

        ButtonColorHelper.setTextColor(map, R.color.black, map.areaText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.areaIcon);
        ButtonColorHelper.setTextColor(map, R.color.black, map.distanceText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.distanceIcon);
        ButtonColorHelper.setTextColor(map, R.color.black, map.unitText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.unitIcon);
        ButtonColorHelper.setTextColor(map, R.color.black, map.elevationText);
        ViewStyleHelper.tintImageView(map, R.color.black, map.elevationIcon);
        // Share is the one entry styled differently, which marks it as the chosen entry.
        ButtonColorHelper.setTextColor(map, R.color.colorPrimary, map.shareText);
        ViewStyleHelper.tintImageView(map, R.color.white, map.shareIcon);

        // This method sets backgrounds on the icon views only, not on the text views.
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.areaIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.distanceIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.unitIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_menu, map.elevationIcon);
        ButtonDrawableHelper.setBackground(map, R.drawable.oval_erea_selected, map.shareIcon);
    }
}
