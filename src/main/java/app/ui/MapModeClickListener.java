/*
 * On click, switches the Map3 screen to mode 1 and makes the distance button the selected one in
 * the bottom bar. The share panel is hidden before setMode is called and the unit panels are
 * hidden partway through the restyling; all three end up hidden whatever the order. Text colors go
 * through ButtonColorHelper while icon tints go through ViewDrawableHelper, unlike the
 * GPSAreaActivity listeners, which tint through ButtonColorHelper.
 */
package app.ui;

import android.view.View;

import com.privimex.landareacalculator.Map3;
import com.privimex.landareacalculator.R;
import colors.ButtonColorHelper;
import drawables.ButtonDrawableHelper;

public final class MapModeClickListener implements View.OnClickListener {
    public final Map3 map;

    @Override
    public void onClick(View view) {
        this.map.moreShareLayout.setVisibility(View.GONE);
        // What mode 1 selects is up to Map3.setMode; only the bar styling is done here.
        this.map.setMode(1);
        ButtonColorHelper.setTextColor(this.map, R.color.black, this.map.areaText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.areaIcon);
        this.map.unitDetailLayout.setVisibility(View.GONE);
        this.map.metricUnitLayout.setVisibility(View.GONE);
        // Distance is highlighted with a primary label, a white icon and, further down, the
        // selected oval; all others are black on the plain oval.
        ButtonColorHelper.setTextColor(this.map, R.color.colorPrimary, this.map.distanceText);
        ViewDrawableHelper.setTint(this.map, R.color.white, this.map.distanceIcon);
        ButtonColorHelper.setTextColor(this.map, R.color.black, this.map.unitText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.unitIcon);
        ButtonColorHelper.setTextColor(this.map, R.color.black, this.map.elevationText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.elevationIcon);
        ButtonColorHelper.setTextColor(this.map, R.color.black, this.map.shareText);
        ViewDrawableHelper.setTint(this.map, R.color.black, this.map.shareIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.oval_menu, this.map.areaIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.oval_erea_selected, this.map.distanceIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.oval_menu, this.map.unitIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.oval_menu, this.map.elevationIcon);
        ButtonDrawableHelper.setBackground(this.map, R.drawable.oval_menu, this.map.shareIcon);
    }

    public MapModeClickListener(Map3 map3) {
        this.map = map3;
    }
}
